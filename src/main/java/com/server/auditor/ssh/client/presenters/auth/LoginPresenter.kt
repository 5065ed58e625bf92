/*
 * Drives the log-in screen. The form hands over the e-mail and password, onLoginFinished launches
 * the log-in interactor in the presenter's coroutine scope, and the interactor answers through the
 * LoginInteractor.Callback overrides here. A success either stops at the team-setup screen or goes
 * on to SaltKeyGenerator, whose success callback wipes the password, starts sync and closes the
 * screen. The log-in failure callbacks end in showFailure, which hides the progress and re-enables
 * the fields. The Google and Apple buttons record the provider and the view runs the identity
 * step; SingleSignOnInteractor then reports back through its own callbacks, ending in an error or
 * in the sign-up or sign-in screen for single sign-on.
 */
package com.server.auditor.ssh.client.presenters.auth

import android.content.Intent
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.crypto.auth.LoginCryptoHelper
import com.server.auditor.ssh.client.app.passwords.EncryptionKeyProvider
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.contracts.auth.LoginView
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.interactors.auth.SingleSignOnInteractor
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.support.api.SingleSignOnApiRepository
import com.server.auditor.ssh.client.support.database.DbAdapters
import com.server.auditor.ssh.client.support.device.DeviceInfoRepository
import com.server.auditor.ssh.client.sync.SyncActivator
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserPlanModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * Presenter of the log-in screen: log-in with e-mail and password, the two-factor and team-setup
 * steps when the account asks for them, then key creation; also the password reset and the
 * Google / Apple sign-on. The password is kept as hex bytes and wiped once the keys exist.
 */
class LoginPresenter(
    private val featureType: Int,
    private var email: String
) : MvpPresenter<LoginView>(), LoginInteractor.Callback, SaltKeyGenerator.Callback,
    SingleSignOnInteractor.Callback {

    /**
     * The password bytes held from the form until key creation. They start empty, which
     * continueLogin treats as a failure; onLoginClicked replaces them and onKeysGenerated zeroes
     * them.
     */
    private var password = ByteArray(0)
    /**
     * The provider code that onAuthenticated sends to SingleSignOnInteractor. It stays GOOGLE
     * until onAppleClicked, so it always matches the last button pressed.
     */
    private var singleSignOnProvider = GOOGLE
    /**
     * Built by the companion factory with this presenter as callback, so every log-in answer comes
     * back to the overrides below.
     */
    private val loginInteractor = createLoginInteractor(this)
    /**
     * Derives and stores the account keys, then answers through onKeysGenerated or
     * onKeyGenerationFail.
     */
    private val keyGenerator = SaltKeyGenerator(App.getInstance().keyValueStorage, this)
    /**
     * Used here only for the password reset request; the log-in itself goes through the
     * interactor's own repository.
     */
    private val repository = LoginApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson())
    /**
     * Its answers arrive through the overrides from onGoogleAuthSuccess down to
     * onFirebaseSignInRequire.
     */
    private val singleSignOnInteractor = SingleSignOnInteractor(
        SingleSignOnApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson()), this
    )

    /**
     * Moxy calls this once, when the first view attaches; an e-mail given at construction is
     * written into the field.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        viewState.initSSO()
        if (email.isNotEmpty()) viewState.updateEmailField(email)
    }

    fun onEmailChanged(newEmail: String) {
        email = newEmail
    }

    /** Keeps the password the form handed over; onLoginFinished sends it. */
    fun onLoginClicked(password: ByteArray) {
        // The caller's array is kept as it is, not copied. The previous array is zeroed first so
        // the old password bytes do not linger after replacement.
        this.password.fill(0)
        this.password = password
    }

    fun onLoginFinished() {
        viewState.showProgressDialog()
        viewState.updateInputFieldsEnabling(false)
        // The interactor gets its own copy, so the presenter's array stays separate from it; on
        // any error, showFailure restores the fields disabled here.
        val credentials = LoginInteractor.Credentials(email, password.copyOf())
        presenterScope.launch { loginInteractor.login(credentials) }
    }

    fun onBackPressed() = viewState.navigateUp()

    fun onForgotPasswordClicked() = viewState.showResetPasswordDialog(email)

    fun onResetPasswordConfirmed(resetEmail: String) {
        presenterScope.launch {
            // The e-mail comes from the reset dialog and may differ from the form's. The result
            // picks the message: link sent, network error, or the server's error text.
            when (val result = repository.resetPassword(resetEmail)) {
                is ApiResult.Success -> viewState.showResetPasswordLinkSuccessfullySent()
                is ApiResult.NetworkError -> viewState.showNetworkError()
                is ApiResult.Error -> viewState.showErrorSnackBar(result.message)
            }
        }
    }

    /** The team-setup step's answer: the log-in goes on with it. */
    fun onAuthResponseReceived(authResponseModel: AuthResponseModel) {
        viewState.showProgressDialog()
        // The team-setup answer skips the team check in onLoggedIn and goes straight to the key
        // step.
        continueLogin(authResponseModel)
    }

    /** The two-factor step logged in with the code: its answer goes the way of any log-in. */
    fun onTwoFactorResultReceived(model: Login2faAuthResponseModel) {
        viewState.showProgressDialog()
        onLoggedIn(model.authResponseModel)
    }

    private fun continueLogin(model: AuthResponseModel) {
        val apiKey = model.apiKey
        // Without an API key in the answer, or with no password held (still the initial empty
        // array), no keys can be made, so the flow ends as an unexpected error.
        if (apiKey == null || password.isEmpty()) {
            onLoginFailed()
            return
        }
        TermiusApplication.setSignInRequired(false)
        // The plan model is null when the answer carries no account; the analytics event is sent
        // either way.
        val planModel = model.bulkAccountResponse.account?.let { UserPlanModel(it.planType, it.userId) }
        AnalyticsTracker.getInstance().sendLoginEvent(email, planModel, AnalyticsEvent.SignInType.EMAIL)
        // Key creation gets its own copy of the password; the presenter's array is zeroed only
        // after onKeysGenerated.
        keyGenerator.createKeys(apiKey, email, password.copyOf())
    }

    /**
     * The shared end of every failed step: hide the progress, re-enable the fields, then run the
     * given call with viewState as its receiver. For example, showFailure { showNetworkError() }
     * ends in viewState.showNetworkError().
     */
    private fun showFailure(show: LoginView.() -> Unit) {
        viewState.hideProgressDialog()
        viewState.updateInputFieldsEnabling(true)
        viewState.show()
    }

    override fun onLoggedIn(authResponseModel: AuthResponseModel) {
        // An account that asks for team setup stops at the team-setup screen with the progress
        // hidden; its answer later returns through onAuthResponseReceived.
        if (authResponseModel.isTeamSetupRequired) {
            onLoggedInToTeamWithPersonalData(authResponseModel)
        } else {
            continueLogin(authResponseModel)
        }
    }

    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) {
        viewState.hideProgressDialog()
        viewState.showTeamRequestSetupScreen(authResponseModel)
    }

    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        // The interactor hands back the credentials it was given for the legacy log-in, which runs
        // in the presenter's scope like the first attempt.
        presenterScope.launch { loginInteractor.legacyLogin(credentials) }
    }

    override fun onLoginOTPError(error: AuthyTokenErrorModel) = showFailure {
        // The held bytes are decoded as US-ASCII text for the two-factor screen. That screen logs
        // in with the code and comes back through onTwoFactorResultReceived.
        showRequireTwoFactorVerificationScreen(email, String(password, Charsets.US_ASCII))
    }

    override fun onSignInInvalidCredentials() = showFailure { showInvalidCredentialsError() }

    override fun onAuthIsBlocked(seconds: Int?) = showFailure { showLoginBlockedDialog(seconds) }

    override fun onLoginNetworkError() = showFailure { showNetworkError() }

    override fun onLoginError(details: String) = showFailure { showErrorSnackBar(details) }

    override fun onUserScheduledToDelete(message: String) = showFailure { showErrorSnackBar(message) }

    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) = showFailure { showErrorSnackBar(error.toString()) }

    override fun onLoginFailed() = showFailure { showUnexpectedError() }

    override fun onSignInUnexpectedError() = showFailure { showUnexpectedError() }

    override fun onCannotInitializeClientSession() = showFailure { showUnexpectedError() }

    override fun onClientNotAgreeServerPublicData() = showFailure { showUnexpectedError() }

    /** With the account's keys stored, the account's data is fetched, as after sign-up. */
    override fun onKeysGenerated() {
        // Once the keys exist the held password is no longer needed, so its bytes are zeroed
        // before sync starts and the screen closes.
        password.fill(0)
        SyncActivator(AppHolder.getInstance().syncServiceHelper).activate(true)
        viewState.hideProgressDialog()
        viewState.finishWithSuccess()
    }

    override fun onKeyGenerationFail(message: String) = showFailure { showKeyGenerationError(message) }

    fun onGoogleClicked() {
        // The provider is recorded before the view starts the identity step, so onAuthenticated
        // later sends the matching code.
        singleSignOnProvider = GOOGLE
        viewState.tryToAuthenticateWithGoogle()
    }

    fun onAppleClicked() {
        singleSignOnProvider = APPLE
        viewState.tryToAuthenticateWithApple()
    }

    /**
     * The Google sign-in result goes back to the view, which continues the identity step; a null
     * intent is passed on as it is.
     */
    fun onSignOnWithGoogleDataReceived(intent: Intent?) = viewState.startGoogleSignOnProcess(intent)

    /**
     * Both successful identities end here. The progress shows, and the token, e-mail and recorded
     * provider go to SingleSignOnInteractor, whose answer returns through the callbacks below.
     */
    private fun onAuthenticated(token: String, email: String) {
        viewState.showProgressDialog()
        presenterScope.launch { singleSignOnInteractor.authenticate(token, email, singleSignOnProvider) }
    }

    private fun onAuthenticationError(error: String) = showFailure { showErrorSnackBar(error) }

    override fun onGoogleAuthSuccess(token: String, email: String) = onAuthenticated(token, email)

    override fun onGoogleAuthFailed(error: String) = onAuthenticationError(error)

    override fun onAppleAuthSuccess(token: String, email: String) = onAuthenticated(token, email)

    override fun onAppleAuthFailed(error: String) = onAuthenticationError(error)

    override fun onFirebaseNetworkErrorOccurred() = showFailure { showNetworkError() }

    override fun onFirebaseDetectActionThrottled(countdown: Int) = showFailure { showThrottlingError(countdown) }

    override fun onFirebaseDetectActionFailed(error: String) = onAuthenticationError(error)

    override fun onFirebaseAuthWarning(message: String) = showFailure { showInfoSnackBar(message) }

    /**
     * A cancel only hides the progress and leaves the rest of the screen as it was.
     */
    override fun onFirebaseAuthCanceled() = viewState.hideProgressDialog()

    /**
     * The identity has no account yet. The identity manager is signed out, then the sign-up screen
     * gets the token, e-mail, provider and this screen's featureType.
     */
    override fun onFirebaseSignUpRequire(firebaseToken: String, email: String, provider: Int) {
        viewState.hideProgressDialog()
        viewState.makeFirebaseAuthManagerSignedOut()
        viewState.showSingleSignOnSignUpScreen(email, firebaseToken, provider, featureType)
    }

    /**
     * The identity already has an account. The identity manager is signed out, then the sign-in
     * screen gets the token, e-mail, provider and whether a trial was created.
     */
    override fun onFirebaseSignInRequire(firebaseToken: String, email: String, provider: Int, isTrialCreated: Boolean) {
        viewState.hideProgressDialog()
        viewState.makeFirebaseAuthManagerSignedOut()
        viewState.showSingleSignOnSignInScreen(email, firebaseToken, provider, isTrialCreated)
    }

    companion object {
        /**
         * Provider codes sent to SingleSignOnInteractor.
         */
        private const val GOOGLE = 1
        private const val APPLE = 2

        /** The log-in interactor over the account API and the local database, as the auth screens use it. */
        @JvmStatic
        fun createLoginInteractor(callback: LoginInteractor.Callback) = with(AppHolder.getInstance()) {
            // Each call builds a new interactor with its own repository and a DbAdapters over the
            // database adapters held by AppHolder. SingleSignOnSignInPresenter uses this factory
            // too.
            LoginInteractor(
                LoginCryptoHelper(),
                LoginApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson()),
                DbAdapters(AppComponent.provideDispatcher(), groupDBAdapter, hostDBAdapter, knownHostDBAdapter, ruleDBAdapter,
                    sshConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter,
                    telnetConfigDBAdapter, lastConnectionDBAdapter),
                PasswordEncoder(),
                EncryptionKeyProvider(),
                DeviceInfoRepository(MobileDeviceHelper(), App.getInstance().keyValueStorage),
                callback
            )
        }
    }
}
