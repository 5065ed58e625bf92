/*
 * Runs a sign-up screen with email and password plus Google and Apple single sign-on, holding the
 * typed email and password and turning view events and interactor callbacks into AuthView
 * commands. Email sign-up is a chain: a register click asks the view for a reCAPTCHA, the token
 * starts signUpInteractor, and success asks the view for trial setup, whose result starts
 * loginInteractor. A successful login runs continueLogin, whose createKeys call ends in
 * onKeysGenerated, which activates sync, disconnects sessions and finishes the screen. Each
 * password edit goes to the zxcvbn strength checker and to the breach-check interactor, whose
 * callbacks toggle the register button and the breach views. Almost every entry point launches a
 * coroutine in presenterScope before touching viewState, and most auth failure callbacks hide the
 * progress dialog and re-enable the inputs.
 */
package com.server.auditor.ssh.client.presenters.auth

import android.content.Intent
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.crypto.auth.LoginCryptoHelper
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.hibp.HibpInteractor
import com.server.auditor.ssh.client.app.passwords.EncryptionKeyProvider
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.contracts.auth.AuthView
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.interactors.auth.SignUpInteractor
import com.server.auditor.ssh.client.interactors.auth.SingleSignOnInteractor
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.session.SessionDisconnector
import com.server.auditor.ssh.client.sync.SyncActivator
import com.server.auditor.ssh.client.security.PasswordStrengthChecker
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.support.api.PasswordBreachRepository
import com.server.auditor.ssh.client.support.api.SingleSignOnApiRepository
import com.server.auditor.ssh.client.support.database.DbAdapters
import com.server.auditor.ssh.client.support.device.DeviceInfoRepository
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * mode is checked against 109, which gates the simplified form and the screen-shown event, and
 * against 117, which sets isTrialPage at sign-up; it is also passed on to navigation. email seeds
 * the email field. isSocialSignUp decides the sign-up analytics event, the flag given to sync
 * activation and the finish result code. isLoginFlow has an effect only when mode is 109.
 */
class RegistrationPresenter(
        private var mode: Int = 109,
        private var email: String = "",
        private var isSocialSignUp: Boolean = true,
        private val isLoginFlow: Boolean = false
) : MvpPresenter<AuthView>(), PasswordStrengthChecker.AuthCallback, HibpInteractor.Callback,
        SingleSignOnInteractor.Callback, LoginInteractor.Callback, SignUpInteractor.Callback,
        SaltKeyGenerator.Callback {

    /**
     * Holds the array given to onPasswordEntered itself, not a copy, so clearPasswordFor also
     * zeroes the caller's buffer. It starts empty, which keeps isFormValid false until a password
     * arrives.
     */
    private var password = ByteArray(0)
    /**
     * Latest zxcvbn score, on that library's 0 to 4 scale, stored by onScoreUpdated. It stays 0
     * until the first update, and isScoreSufficient needs at least 3.
     */
    private var attemptScore = 0
    /**
     * Holds the coroutine running the latest hibpInteractor.checkAvailability call, so
     * onPasswordEntered can cancel the previous one. It is null until the first password entry.
     */
    private var loginJob: Job? = null
    /**
     * Built on Dispatchers.IO from the app-wide adapters, and here used only by loginInteractor.
     */
    private val dbAdapters: DbAdapters
    private val hibpInteractor: HibpInteractor
    private val signUpInteractor: SignUpInteractor
    private val singleSignOnInteractor: SingleSignOnInteractor
    private val loginInteractor: LoginInteractor
    private val keyInteractor: SaltKeyGenerator
    private val syncInteractor: SyncActivator
    private val sessionInteractor: SessionDisconnector
    private val analyticsManager: AnalyticsTracker
    /**
     * Given this presenter as its callback, so strength results come back through the score,
     * suggestion and warning overrides below.
     */
    private val passwordStrengthChecker = PasswordStrengthChecker(this)

    /**
     * Each collaborator that reports results (breach check, sign-up, single sign-on, login and key
     * generation) gets this presenter as its callback, so its outcomes come back in through the
     * override methods.
     */
    init {
        dbAdapters = DbAdapters(Dispatchers.IO,
                AppHolder.getInstance().groupDBAdapter,
                AppHolder.getInstance().hostDBAdapter,
                AppHolder.getInstance().knownHostDBAdapter,
                AppHolder.getInstance().ruleDBAdapter,
                AppHolder.getInstance().sshConfigDBAdapter,
                AppHolder.getInstance().identityDBAdapter,
                AppHolder.getInstance().sshKeyDBAdapter,
                AppHolder.getInstance().tagDBAdapter,
                AppHolder.getInstance().tagHostDBAdapter,
                AppHolder.getInstance().telnetConfigDBAdapter,
                AppHolder.getInstance().lastConnectionDBAdapter)
        hibpInteractor = HibpInteractor(this, AppComponent.provideDispatcher(),
                PasswordBreachRepository(App.getInstance()))
        signUpInteractor = SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), this)
        singleSignOnInteractor = SingleSignOnInteractor(
                SingleSignOnApiRepository(AppComponent.provideApiClientFactory(),
                        AppComponent.provideDispatcher(), AppComponent.provideGson()),
                this)
        loginInteractor = LoginInteractor(LoginCryptoHelper(),
                LoginApiRepository(AppComponent.provideApiClientFactory(),
                        AppComponent.provideDispatcher(), AppComponent.provideGson()),
                dbAdapters,
                PasswordEncoder(),
                EncryptionKeyProvider(),
                DeviceInfoRepository(MobileDeviceHelper(), App.getInstance().keyValueStorage),
                this)
        keyInteractor = SaltKeyGenerator(App.getInstance().keyValueStorage, this)
        syncInteractor = SyncActivator(AppHolder.getInstance().syncServiceHelper)
        sessionInteractor = SessionDisconnector(SessionManager.getInstance())
        analyticsManager = AnalyticsTracker.getInstance()
    }

    /**
     * Zeroes the bytes in place but keeps the length, so isPasswordEmpty stays false afterwards.
     * For example, a 10-byte password becomes 10 zero bytes. Copies made earlier with copyOf keep
     * their content.
     */
    private fun clearPasswordFor() {
        password.fill(0)
    }

    /**
     * Last step of email login: it checks the response, records the login and passes the API key,
     * email and a password copy to keyInteractor. The result returns through onKeysGenerated or
     * onKeyGenerationFail.
     */
    private fun continueLogin(model: AuthResponseModel) {
        val apiKey = model.apiKey
        // A separate copy, so zeroing the field later through clearPasswordFor does not change the
        // bytes handed to createKeys.
        val pass = password.copyOf(password.size)
        val username = email
        // A missing API key, a password that was never set or an empty email ends the flow in
        // onLoginFailed, which hides the progress dialog and re-enables the inputs.
        if (apiKey == null || pass.isEmpty() || username.isEmpty()) {
            onLoginFailed()
            return
        }
        TermiusApplication.setSignInRequired(false)
        // Null when the response has no account, and the login event is then sent without a plan.
        val planModel = model.bulkAccountResponse.account?.let { UserPlanModel(it.planType, it.userId) }
        AnalyticsTracker.getInstance().sendLoginEvent(username, planModel, AnalyticsEvent.SignInType.EMAIL)
        presenterScope.launch {
            keyInteractor.createKeys(apiKey, username, pass)
        }
    }

    /**
     * Uses the non-short-circuit or, so all three checks run every time. Example: an 8-byte
     * password, score 2 and email "a" give false or true or false, so the form is invalid. Raising
     * the score to 3 makes it valid.
     */
    private fun isFormValid(): Boolean = !(isPasswordEmpty() or !isScoreSufficient() or !isEmailValid())

    /**
     * Passes any text with a non-whitespace character: "x" passes, while "" and "   " fail. No
     * address format is checked.
     */
    private fun isEmailValid(): Boolean = email.isNotEmpty() and !email.isBlank()

    private fun isPasswordEmpty(): Boolean = password.isEmpty()

    /**
     * On zxcvbn's scale, only scores 3 and 4 pass.
     */
    private fun isScoreSufficient(): Boolean = attemptScore >= 3

    /**
     * Reached from onRecaptchaTokenReceived. It locks the inputs and shows progress before the
     * sign-up coroutine starts, and a sign-up callback later unlocks them.
     */
    private fun proceedSignUp(token: String) {
        viewState.showProgressDialog()
        viewState.setInputsEnabled(false)
        startSignUpProcess(token)
    }

    /**
     * Runs after the trial-setup result and logs in with the email and a password copy. The
     * outcome returns through onLoggedIn, onLegacyLoginRequired or one of the login error
     * callbacks.
     */
    private fun startLoginProcess() {
        val username = email
        val pass = password.copyOf(password.size)
        viewState.showProgressDialog()
        viewState.setInputsEnabled(false)
        val credentials = LoginInteractor.Credentials(username, pass)
        presenterScope.launch {
            loginInteractor.login(credentials)
        }
    }

    /**
     * The email, password and mode are read when the coroutine runs, not when it is launched. Mode
     * 117 sets isTrialPage; any other mode, such as the default 109, clears it.
     */
    private fun startSignUpProcess(token: String) {
        presenterScope.launch {
            val username = email
            val pass = password.copyOf(password.size)
            val isTrialPage = mode == 117
            signUpInteractor.signUp(username,
                    pass,
                    token,
                    isSocialOAuth = isSocialSignUp,
                    isTrialPage = isTrialPage)
        }
    }

    /**
     * Asks the view to sign out its Firebase auth manager before authenticating. The interactor
     * answers through onFirebaseSignUpRequire, onFirebaseSignInRequire or the Firebase failure
     * callbacks.
     */
    private fun proceedSingleSignOn(token: String, username: String, provider: Int) {
        viewState.showProgressDialog()
        viewState.onSingleSignOnStarted()
        presenterScope.launch {
            singleSignOnInteractor.authenticate(token, username, provider)
        }
    }

    /**
     * Sends the sign-up analytics event only when isSocialSignUp is true, with the source taken
     * from mode.
     */
    private fun sendSignUpEmail() {
        if (!isSocialSignUp) return
        val tracker = analyticsManager
        tracker.sendSignUpEvent(email, tracker.getSignUpSource(mode), analyticsManager.getSignUpType(0))
    }

    /**
     * Like the other sign-up failure callbacks, it hides progress and unlocks the inputs so the
     * user can retry, then shows the message.
     */
    override fun onSignUpInvalidReCaptcha(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showErrorSnackbar(message)
        }
    }

    /**
     * Unlike the sign-up failures, this leaves the input state alone, since proceedSingleSignOn
     * never disabled the inputs.
     */
    override fun onAppleAuthFailed(error: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.showErrorSnackbar(error)
        }
    }

    override fun onGoogleAuthFailed(error: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.showErrorSnackbar(error)
        }
    }

    override fun onSignUpUserAlreadyExists(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showAccountAlreadyExistsDialog()
        }
    }

    /**
     * Signs the Google client out on the view first. proceedSingleSignOn then runs inside this
     * same coroutine.
     */
    override fun onGoogleAuthSuccess(token: String, email: String) {
        presenterScope.launch {
            viewState.onGoogleAuthCompleted()
            // provider 1 is Google
            proceedSingleSignOn(token, email, 1)
        }
    }

    /**
     * Runs on every attach, including after the view is recreated, so the email field always shows
     * the stored email again.
     */
    override fun attachView(view: AuthView) {
        super.attachView(view)
        presenterScope.launch {
            viewState.setEmail(email)
        }
    }

    override fun onSignUpNetworkError() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showNetworkErrorMessage()
        }
    }

    override fun onSignUpUnexpectedError() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showUnexpectedErrorMessage()
        }
    }

    /**
     * Moves to the login screen with the same email and mode, then zeroes the stored password.
     */
    fun onExistingAccountConfirmed() {
        presenterScope.launch {
            viewState.navigateToLogin(email, mode)
            viewState.closeRegistrationScreen()
            clearPasswordFor()
        }
    }

    fun onAlreadyHaveAnAccountButtonClicked() {
        presenterScope.launch {
            clearPasswordFor()
            viewState.navigateToLogin(email, mode)
            viewState.closeRegistrationScreen()
        }
    }

    fun onAppleSignInButtonClicked() {
        presenterScope.launch {
            viewState.startAppleSignIn()
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    /**
     * Recomputes the register button on every change. In the login flow with mode 109, the
     * password section shows only while the email is non-empty.
     */
    fun onEmailEntered(newEmail: String) {
        presenterScope.launch {
            email = newEmail
            viewState.setRegisterButtonEnabled(isFormValid())
            if (isLoginFlow && (mode == 109)) {
                viewState.setPasswordSectionVisible(newEmail.isNotEmpty())
            }
        }
    }

    fun onGoogleSignInButtonClicked() {
        presenterScope.launch {
            viewState.startGoogleSignIn()
        }
    }

    /**
     * Turns the check button off before the check starts. Results arrive through the onHibp
     * callbacks and onUnableToCheckPasswordBreaches.
     */
    fun onCheckHibpEventsClicked() {
        presenterScope.launch {
            viewState.setHibpCheckButtonEnabled(false)
            hibpInteractor.checkPassword(password)
        }
    }

    override fun appIsOutDated(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showErrorMessage(message)
        }
    }

    override fun onFirebaseNetworkErrorOccurred() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.showNetworkErrorMessage()
        }
    }

    fun onHowDoWeKnowButtonClicked() {
        presenterScope.launch {
            viewState.showHibpInfo()
        }
    }

    override fun onFirebaseDetectActionThrottled(countdown: Int) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.showThrottlingMessage(countdown)
        }
    }

    /**
     * Zeroes the previous array before replacing it, then restarts both the strength check and the
     * breach availability check for the new value.
     */
    fun onPasswordEntered(password: ByteArray) {
        presenterScope.launch {
            clearPasswordFor()
            // Qualified because the parameter has the same name as the field.
            this@RegistrationPresenter.password = password
            passwordStrengthChecker.checkStrength(password)
            // Cancels the pending availability check so only the latest entry's check continues.
            // Cancellation takes effect only where that code suspends or checks for it.
            val job = loginJob
            if (job != null) {
                job.cancel()
            }
            loginJob = presenterScope.launch {
                // Reads the field when this coroutine runs, so it checks whatever password is
                // current at that moment.
                hibpInteractor.checkAvailability(this@RegistrationPresenter.password)
            }
        }
    }

    /**
     * Reuses the unexpected-error handling, which launches its own coroutine.
     */
    override fun onSignUpFailed() {
        presenterScope.launch {
            onSignUpUnexpectedError()
        }
    }

    /**
     * Sign-up is done: send analytics, unlock the form and ask the view for trial setup. The
     * answer arrives in onTrialSetupRequestResultReceived, which starts login.
     */
    override fun onSignUpSuccess() {
        presenterScope.launch {
            sendSignUpEmail()
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.requestTrialSetup()
        }
    }

    override fun onFirebaseDetectActionFailed(error: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.showErrorSnackbar(error)
        }
    }

    fun onPasswordRequirementNoteClicked() {
        presenterScope.launch {
            viewState.showPasswordRequirements()
        }
    }

    /**
     * The stored mode goes along to the single sign-on sign-up screen.
     */
    override fun onFirebaseSignUpRequire(firebaseToken: String, email: String, provider: Int) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.navigateToFirebaseSignUp(email, firebaseToken, provider, mode)
        }
    }

    fun onRecaptchaFailed() {
        presenterScope.launch {
            viewState.showReCaptchaError()
        }
    }

    override fun onFirebaseSignInRequire(firebaseToken: String, email: String, provider: Int, isTrialCreated: Boolean) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.navigateToFirebaseSignIn(email, firebaseToken, provider, isTrialCreated)
        }
    }

    /**
     * The token is passed straight on as the sign-up token.
     */
    fun onRecaptchaTokenReceived(reCaptchaToken: String) {
        presenterScope.launch {
            proceedSignUp(reCaptchaToken)
        }
    }

    override fun onFirebaseAuthWarning(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.showWarningMessage(message)
        }
    }

    /**
     * Starts email sign-up by asking the view for a reCAPTCHA. The token returns in
     * onRecaptchaTokenReceived and a failure in onRecaptchaFailed.
     */
    fun onRegisterButtonClicked() {
        presenterScope.launch {
            viewState.requestReCaptcha()
        }
    }

    /**
     * Shows progress before handing the intent over. The outcome comes back as onGoogleAuthSuccess
     * or onGoogleAuthFailed.
     */
    fun onSignOnWithGoogleDataReceived(intent: Intent?) {
        presenterScope.launch {
            viewState.showProgressDialog()
            viewState.handleGoogleSignInResult(intent)
        }
    }

    /**
     * Continues to login with the stored email and password.
     */
    fun onTrialSetupRequestResultReceived(success: Boolean) {
        presenterScope.launch {
            viewState.showProgressDialog()
            viewState.setInputsEnabled(false)
            startLoginProcess()
        }
    }

    override fun onFirebaseAuthCanceled() {
        presenterScope.launch {
            viewState.hideProgressDialog()
        }
    }

    override fun onSignUpError(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showErrorMessage(message)
        }
    }

    override fun onAuthIsBlocked(seconds: Int?) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showAuthBlockedMessage(seconds)
        }
    }

    override fun onCannotInitializeClientSession() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showUnexpectedErrorMessage()
        }
    }

    override fun onClientNotAgreeServerPublicData() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showUnexpectedErrorMessage()
        }
    }

    /**
     * The screen-shown event is sent outside the coroutine. Moxy calls onFirstViewAttach only for
     * the first view, so the event is sent once per presenter.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (mode == 109)
            AnalyticsTracker.getInstance().sendRegistrationScreenShownEvent()
        presenterScope.launch {
            viewState.initView()
            // The simplified form starts with the password section hidden. onEmailEntered reveals
            // it once the email is non-empty.
            if (isLoginFlow && (mode == 109)) {
                viewState.setupSimplifiedForm()
                viewState.setPasswordSectionVisible(false)
                viewState.focusEmailInput()
            }
            viewState.completeViewSetup()
        }
    }

    override fun onHibpCheckFinished() {
        presenterScope.launch {
            viewState.setHibpCheckProgressVisible(false)
        }
    }

    override fun onHibpCheckInfoIsNotAvailable() {
        presenterScope.launch {
            viewState.setHibpInfoAvailable(false)
        }
    }

    override fun onHibpCheckInfoReady() {
        presenterScope.launch {
            viewState.setHibpInfoAvailable(true)
        }
    }

    override fun onHibpCheckProcessing() {
        presenterScope.launch {
            viewState.setHibpCheckProgressVisible(true)
        }
    }

    override fun onHibpCheckingIsAvailable() {
        presenterScope.launch {
            viewState.enableHibpCheck()
        }
    }

    override fun onHibpCheckingIsNotAvailable() {
        presenterScope.launch {
            viewState.setHibpCheckButtonEnabled(false)
        }
    }

    override fun onKeyGenerationFail(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showErrorMessage(message)
        }
    }

    /**
     * Final step of email login: activate sync with isSocialSignUp, disconnect every session, zero
     * the password and finish. The result code is 2 after social sign-up and 1 otherwise.
     */
    override fun onKeysGenerated() {
        presenterScope.launch {
            with(viewState) {
                hideProgressDialog()
                setInputsEnabled(true)
                syncInteractor.activate(isSocialSignUp)
                sessionInteractor.disconnectAll()
                closeRegistrationScreen()
                clearPasswordFor()
                if (isSocialSignUp) {
                    navigateToMainScreen(2)
                } else {
                    navigateToMainScreen(1)
                }
            }
        }
    }

    /**
     * Retries through the interactor's legacy login with the credentials it hands back. The
     * results come through the same login callbacks.
     */
    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        presenterScope.launch {
            loginInteractor.legacyLogin(credentials)
        }
    }

    /**
     * Runs continueLogin in its own coroutine.
     */
    override fun onLoggedIn(authResponseModel: AuthResponseModel) {
        presenterScope.launch {
            continueLogin(authResponseModel)
        }
    }

    override fun onLoginError(details: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showErrorMessage(details)
        }
    }

    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) {}

    override fun onLoginFailed() {
        presenterScope.launch {
            with(viewState) {
                hideProgressDialog()
                setInputsEnabled(true)
                showUnexpectedErrorMessage()
            }
        }
    }

    /**
     * Shows the error model's toString text in the error snackbar.
     */
    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) {
        presenterScope.launch {
            with(viewState) {
                hideProgressDialog()
                setInputsEnabled(true)
                showErrorMessage(error.toString())
            }
        }
    }

    override fun onLoginNetworkError() {
        presenterScope.launch {
            with(viewState) {
                hideProgressDialog()
                setInputsEnabled(true)
                showNetworkErrorMessage()
            }
        }
    }

    override fun onLoginOTPError(error: AuthyTokenErrorModel) {
        presenterScope.launch {
            with(viewState) {
                hideProgressDialog()
                setInputsEnabled(true)
                showUnexpectedErrorMessage()
            }
        }
    }

    /**
     * Both this and onWeakScore re-run the whole form check rather than trusting the outcome
     * alone, so an empty email or password still keeps the button off.
     */
    override fun onMatchRequiredScore() {
        presenterScope.launch {
            viewState.setRegisterButtonEnabled(isFormValid())
        }
    }

    /**
     * Stores the score before updating the view, so later isFormValid calls see it. In the login
     * flow with mode 109, the strength display shows only while the password is non-empty.
     */
    override fun onScoreUpdated(strength: Strength) {
        presenterScope.launch {
            attemptScore = strength.score
            viewState.updatePasswordStrength(strength)
            if (isLoginFlow && (mode == 109)) {
                viewState.setPasswordStrengthVisible(password.isNotEmpty())
            }
        }
    }

    override fun onSignInInvalidCredentials() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showInvalidCredentialsMessage()
        }
    }

    override fun onSignInUnexpectedError() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showUnexpectedErrorMessage()
        }
    }

    override fun onSuggestionsUpdated(suggestion: List<String>) {
        presenterScope.launch {
            viewState.showPasswordSuggestions(suggestion)
        }
    }

    /**
     * Resets every breach-related view and turns the check button off, and leaves the progress
     * dialog alone.
     */
    override fun onUnableToCheckPasswordBreaches() {
        presenterScope.launch {
            with(viewState) {
                showUnableToCheckBreachesMessage()
                setBreachesFoundVisible(false)
                setNoBreachesFoundVisible(false)
                setHibpCheckProgressVisible(false)
                setHibpCheckButtonEnabled(false)
            }
        }
    }

    override fun onUserScheduledToDelete(message: String) {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showErrorMessage(message)
        }
    }

    override fun onWarningUpdated(warning: String) {
        presenterScope.launch {
            viewState.showWarningMessage(warning)
        }
    }

    override fun onWeakScore() {
        presenterScope.launch {
            viewState.setRegisterButtonEnabled(isFormValid())
        }
    }

    override fun onAppleAuthSuccess(token: String, email: String) {
        presenterScope.launch {
            // provider 2 is Apple
            proceedSingleSignOn(token, email, 2)
        }
    }

    /**
     * Passes null for seconds because this error comes without a wait time.
     */
    override fun onSignUpThrottlingError() {
        presenterScope.launch {
            viewState.hideProgressDialog()
            viewState.setInputsEnabled(true)
            viewState.showAuthBlockedMessage(null)
        }
    }

    // The view calls under the names this presenter uses, joined to the AuthView methods they are.
    private fun AuthView.setInputsEnabled(enabled: Boolean) = updateInputFieldsEnabling(enabled)
    private fun AuthView.showErrorSnackbar(message: String) = showErrorSnackBar(message)
    private fun AuthView.showErrorMessage(message: String) = showErrorSnackBar(message)
    private fun AuthView.showAccountAlreadyExistsDialog() = showExistingAccountDialog()
    private fun AuthView.setEmail(email: String) = updateEmailField(email)
    private fun AuthView.showNetworkErrorMessage() = showNetworkError()
    private fun AuthView.showUnexpectedErrorMessage() = showUnexpectedError()
    private fun AuthView.navigateToLogin(email: String, mode: Int) = showLoginScreen(email, mode)
    private fun AuthView.closeRegistrationScreen() = clearPasswordInputField()
    /**
     * resultCode is what the view finishes with; onKeysGenerated passes 2 or 1.
     */
    private fun AuthView.navigateToMainScreen(resultCode: Int) = finishWithResult(resultCode)
    private fun AuthView.navigateBack() = navigateUp()
    private fun AuthView.startAppleSignIn() = tryToAuthenticateWithApple()
    private fun AuthView.startGoogleSignIn() = tryToAuthenticateWithGoogle()
    private fun AuthView.handleGoogleSignInResult(intent: Intent?) = startGoogleSignOnProcess(intent)
    private fun AuthView.onGoogleAuthCompleted() = makeGoogleClientSignedOut()
    private fun AuthView.onSingleSignOnStarted() = makeFirebaseAuthManagerSignedOut()
    private fun AuthView.setRegisterButtonEnabled(enabled: Boolean) = updateRegisterButtonEnabling(enabled)
    private fun AuthView.setPasswordSectionVisible(visible: Boolean) = updatePasswordViewsVisibility(visible)
    private fun AuthView.setupSimplifiedForm() = hidePasswordViewsBeforeAnimation()
    private fun AuthView.focusEmailInput() = updateEmailField(email)
    private fun AuthView.completeViewSetup() = initSSO()
    private fun AuthView.setHibpCheckButtonEnabled(enabled: Boolean) = updateHibpButtonVisibility(enabled)
    private fun AuthView.enableHibpCheck() = showHibpCheckingSuggestion()
    private fun AuthView.setHibpCheckProgressVisible(visible: Boolean) = updateHibpCheckingProgressVisibility(visible)
    private fun AuthView.setHibpInfoAvailable(available: Boolean) = updateHowDoWeKnowVisibility(available)
    private fun AuthView.setBreachesFoundVisible(visible: Boolean) = updateHowDoWeKnowVisibility(visible)
    private fun AuthView.setNoBreachesFoundVisible(visible: Boolean) = updatePasswordWarningVisibility(visible)
    private fun AuthView.showHibpInfo() = openHowDoWeKnowLink()
    private fun AuthView.showPasswordRequirements() = openPasswordRequirementLink()
    private fun AuthView.showThrottlingMessage(seconds: Int) = showThrottlingError(seconds)
    private fun AuthView.requestTrialSetup() = showSyncKeysAndIdentitiesScreen()
    private fun AuthView.requestReCaptcha() = showReCaptcha()
    private fun AuthView.navigateToFirebaseSignUp(email: String, token: String, provider: Int, mode: Int) =
        showSingleSignOnSignUpScreen(email, token, provider, mode)
    private fun AuthView.navigateToFirebaseSignIn(email: String, token: String, provider: Int, isTrialCreated: Boolean) =
        showSingleSignOnSignInScreen(email, token, provider, isTrialCreated)
    private fun AuthView.showAuthBlockedMessage(seconds: Int?) = showAuthBlockedDialog(seconds)
    private fun AuthView.showInvalidCredentialsMessage() = showInvalidCredentialsError()
    private fun AuthView.showUnableToCheckBreachesMessage() = showHIBPCheckingError()
    private fun AuthView.updatePasswordStrength(strength: Strength) = updatePasswordStrengthScore(strength)
    private fun AuthView.setPasswordStrengthVisible(visible: Boolean) = updatePasswordStrengthScoreVisibility(visible)
    private fun AuthView.showWarningMessage(warning: String) = setPasswordWarning(warning)
    /**
     * Shows at most two suggestions. Example: ["a"] shows the first slot with "a" and hides the
     * second, an empty list hides both and sets neither, and with three items the third is
     * ignored.
     */
    private fun AuthView.showPasswordSuggestions(suggestions: List<String>) {
        updateFirstSuggestionVisibility(suggestions.isNotEmpty())
        updateSecondSuggestionVisibility(suggestions.size > 1)
        suggestions.getOrNull(0)?.let { setFirstSuggestion(it) }
        suggestions.getOrNull(1)?.let { setSecondSuggestion(it) }
    }

    companion object
}
