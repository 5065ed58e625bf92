/*
 * Drives the passphrase screen of single sign-on sign-in. textChanged keeps the passphrase, and
 * loginClicked hands a copy to the log-in interactor, which answers through the
 * LoginInteractor.Callback overrides. A success goes to the team-setup screen when the account or
 * the showTeamSetup flag asks for it; otherwise it goes straight to SaltKeyGenerator. The key
 * callbacks wipe the passphrase, mark single sign-on as connected, start sync and finish with
 * RESULT_FIRST_USER. showFailure and logIn are protected so a subclass can run its own step first
 * and report the same way.
 */
package com.server.auditor.ssh.client.presenters.auth.sso

import com.server.auditor.ssh.client.storage.sso.IsSSOConnectedRepository
import android.app.Activity
import android.text.Editable
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.contracts.auth.SingleSignOnSignInView
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.presenters.auth.LoginPresenter
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.sync.SyncActivator
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * Single sign-on sign-in: the Google or Apple identity logs in to its account with the encryption
 * passphrase (the account's password), through the two-factor and team-setup steps when asked,
 * and the account keys are derived from the passphrase. The passphrase is kept as hex bytes and
 * wiped once the keys exist.
 */
open class SingleSignOnSignInPresenter(
    protected val email: String,
    protected val firebaseToken: String,
    private val loginFlowType: Int,
    private val showTeamSetup: Boolean
) : MvpPresenter<SingleSignOnSignInView>(), LoginInteractor.Callback, SaltKeyGenerator.Callback {

    /**
     * Protected so a subclass can send it. It is replaced on each edit after the old bytes are
     * zeroed, and zeroed again once the keys exist.
     */
    protected var passphrase = ByteArray(0)
    /**
     * The log-in screen's factory, with this presenter as the callback.
     */
    private val loginInteractor = LoginPresenter.createLoginInteractor(this)
    private val keyGenerator = SaltKeyGenerator(App.getInstance().keyValueStorage, this)
    /**
     * Used only for the passphrase reset request.
     */
    private val repository = LoginApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson())

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initActionBar()
        viewState.initView()
        // Continue starts disabled; textChanged enables it once a passphrase is held.
        viewState.updateContinueButtonEnabling(false)
    }

    /** Each edit of the passphrase field: kept as the hex bytes of its UTF-8 form; continue needs one. */
    fun textChanged(text: Editable?) {
        passphrase.fill(0)
        // The field's characters are copied straight into a char array, so no String of the
        // passphrase is made; a null field gives a zero-length array.
        val chars = CharArray(text?.length ?: 0).also { text?.getChars(0, it.size, it, 0) }
        val bytes = HexCodec.toBytes(chars)
        // Each intermediate array is zeroed as soon as the next form exists, so only the final
        // passphrase bytes remain.
        chars.fill(0.toChar())
        val hex = HexCodec.toHexChars(bytes)
        bytes.fill(0)
        passphrase = HexCodec.toBytes(hex)
        hex.fill(0.toChar())
        // An empty passphrase disables continue and shows the hint; any non-empty one does the
        // reverse.
        viewState.updateContinueButtonEnabling(passphrase.isNotEmpty())
        viewState.updateHintVisibility(passphrase.isEmpty())
    }

    /**
     * Open because PassphraseExplanationPresenter replaces it to sign up first and then calls
     * logIn.
     */
    open fun loginClicked() {
        viewState.showProgressDialog()
        viewState.updateInputFieldsEnabling(false)
        logIn()
    }

    protected fun logIn() {
        // The interactor gets its own copy; the held bytes stay for key creation and the
        // two-factor screen.
        val credentials = LoginInteractor.Credentials(email, passphrase.copyOf())
        presenterScope.launch { loginInteractor.login(credentials) }
    }

    fun forgotPassphraseClicked() = viewState.showResetPasswordDialog(email)

    fun backClicked() = viewState.navigateUp()

    fun resetEncodedPassword(resetEmail: String) {
        presenterScope.launch {
            // The same three outcomes as the log-in screen's reset, except that success shows the
            // reset instructions.
            when (val result = repository.resetPassword(resetEmail)) {
                is ApiResult.Success -> viewState.showPasswordResetInstructionMessage()
                is ApiResult.NetworkError -> viewState.showNetworkError()
                is ApiResult.Error -> viewState.showErrorSnackBar(result.message)
            }
        }
    }

    /** The team-setup step's answer: the sign-in goes on to the keys. */
    fun onSuccessTeamSetupRequestProcessed(authResponseModel: AuthResponseModel) {
        viewState.showProgressDialog()
        // No team check is made here, unlike onLoggedIn, so the team-setup screen is not shown a
        // second time.
        createKeys(authResponseModel)
    }

    /** The two-factor step logged in with the code: its answer goes the way of any log-in. */
    fun onTwoFactorCodeVerificationSuccess(model: Login2faAuthResponseModel) {
        viewState.showProgressDialog()
        onLoggedIn(model.authResponseModel)
    }

    private fun createKeys(model: AuthResponseModel) {
        val apiKey = model.apiKey
        // No API key, or no passphrase typed, ends as an unexpected error through onLoginFailed.
        if (apiKey == null || passphrase.isEmpty()) {
            onLoginFailed()
            return
        }
        TermiusApplication.setSignInRequired(false)
        // The key generator gets a copy; the held passphrase is zeroed in onKeysGenerated.
        keyGenerator.createKeys(apiKey, email, passphrase.copyOf())
    }

    /**
     * Protected so PassphraseExplanationPresenter reports its sign-up failures the same way:
     * progress hidden, fields enabled, then the given call run on viewState.
     */
    protected fun showFailure(show: SingleSignOnSignInView.() -> Unit) {
        viewState.hideProgressDialog()
        viewState.updateInputFieldsEnabling(true)
        viewState.show()
    }

    override fun onLoggedIn(authResponseModel: AuthResponseModel) {
        // showTeamSetup forces the team-setup screen even when the account does not ask for it.
        // PassphraseExplanationPresenter passes false, so there the account alone decides.
        if (authResponseModel.isTeamSetupRequired || showTeamSetup) {
            onLoggedInToTeamWithPersonalData(authResponseModel)
        } else {
            createKeys(authResponseModel)
        }
    }

    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) {
        viewState.hideProgressDialog()
        viewState.navigateToTeamSetupRequestScreen(authResponseModel)
    }

    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        presenterScope.launch { loginInteractor.legacyLogin(credentials) }
    }

    override fun onLoginOTPError(error: AuthyTokenErrorModel) = showFailure {
        // The passphrase bytes are decoded as US-ASCII for the two-factor screen, together with
        // the identity token.
        showTwoFactorVerifyCodeScreen(email, String(passphrase, Charsets.US_ASCII), firebaseToken)
    }

    override fun onSignInInvalidCredentials() = showFailure { showInvalidPassphraseError() }

    override fun onAuthIsBlocked(seconds: Int?) = showFailure { showSignInIsBlockedDialog(seconds) }

    override fun onLoginNetworkError() = showFailure { showNetworkError() }

    override fun onLoginError(details: String) = showFailure { showPassphraseError(details) }

    override fun onUserScheduledToDelete(message: String) = showFailure { showErrorSnackBar(message) }

    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) = showFailure { showErrorSnackBar(error.toString()) }

    override fun onLoginFailed() = showFailure { showUnexpectedError() }

    override fun onSignInUnexpectedError() = showFailure { showUnexpectedError() }

    override fun onCannotInitializeClientSession() = showFailure { showUnexpectedError() }

    override fun onClientNotAgreeServerPublicData() = showFailure { showUnexpectedError() }

    override fun onKeysGenerated() {
        passphrase.fill(0)
        // Recorded before sync starts; the flow then ends with RESULT_FIRST_USER as its result
        // code.
        IsSSOConnectedRepository(App.getInstance()).setSSOConnected(true)
        SyncActivator(AppHolder.getInstance().syncServiceHelper).activate(true)
        viewState.hideProgressDialog()
        viewState.finishFlowWithResult(Activity.RESULT_FIRST_USER)
    }

    override fun onKeyGenerationFail(message: String) = showFailure { showKeyGenerationError(message) }
}
