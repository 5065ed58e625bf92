/*
 * Runs one of two paths when the view first attaches, and every path ends in a navigation through
 * viewState. When the app is already logged in, or the sharing data lacks the e-mail, password or
 * reCAPTCHA token, the team is created at once. Otherwise the account is signed up, then logged in
 * (with the legacy login when the interactor asks for it), then its salt keys are made and sync is
 * activated, and only then is the team created. sharingData is the state that every step reads.
 * Success leads to the invite screen, and each failure leads to the offline, throttling or error
 * screen.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialNavigator
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.interactors.auth.SignUpInteractor
import com.server.auditor.ssh.client.interactors.teamtrial.CreateTeamInteractor
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.presenters.auth.LoginPresenter
import com.server.auditor.ssh.client.sync.SyncActivator
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * Makes the team trial with its key and shares the group, then leads to the next screen. A visitor
 * first gets the account that the account screen described: signed up, logged in, its keys made.
 */
class CreateTeamTrialLoadingPresenter(
    private val sharingData: CreateTeamTrialSharingData
) : MvpPresenter<CreateTeamTrialNavigator>(), CreateTeamInteractor.Callback,
    SignUpInteractor.Callback, LoginInteractor.Callback, SaltKeyGenerator.Callback {

    /**
     * This presenter is the interactor's callback, so on both paths the outcome of createTeam
     * comes back through the team callbacks below.
     */
    val createTeamInteractor = CreateTeamInteractor(sharingData, this)

    override fun onFirstViewAttach() {
        presenterScope.launch {
            val email = sharingData.accountEmail
            val password = sharingData.accountPass
            val token = sharingData.reCaptchaToken
            // Being logged in wins over credentials: sign-up is skipped even when all three values
            // are present. A single null value, such as a missing token, also goes straight to
            // team creation.
            if (App.getInstance().isLoggedIn() || email == null || password == null || token == null) {
                createTeamInteractor.createTeam(true)
            } else {
                // The password string becomes bytes through Kotlin's default UTF-8 encoding.
                // Success continues in onSignUpSuccess, and the failures go to the sign-up
                // handlers at the end.
                SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), this@CreateTeamTrialLoadingPresenter)
                    .signUp(email, password.toByteArray(), token, isSocialOAuth = false, isTrialPage = true)
            }
        }
    }

    /** The team is being made: back waits for the answer. */
    fun onBackPressed() {
    }

    /**
     * Each navigation is sent in presenterScope through viewState, so Moxy delivers the command to
     * the view by its strategy.
     */
    override fun onTeamCreated(sharingGroupId: Long) {
        presenterScope.launch { viewState.navigateToInviteColleaguesScreen(sharingGroupId) }
    }

    override fun onOffline() {
        presenterScope.launch { viewState.navigateToOfflineScreen(sharingData) }
    }

    override fun onError() {
        presenterScope.launch { viewState.navigateToErrorScreen(sharingData) }
    }

    override fun onThrottled(seconds: Int?) {
        presenterScope.launch { viewState.navigateToThrottlingScreen(sharingData, seconds) }
    }

    override fun onSignUpSuccess() {
        presenterScope.launch { login(false) }
    }

    /**
     * This runs only after a successful sign-up, and sign-up starts only when onFirstViewAttach
     * found the e-mail and password non-null, so the non-null assertions hold. legacy chooses
     * between legacyLogin and login, both called with newly built credentials.
     */
    private suspend fun login(legacy: Boolean) {
        val credentials = LoginInteractor.Credentials(sharingData.accountEmail!!, sharingData.accountPass!!.toByteArray())
        val interactor = LoginPresenter.createLoginInteractor(this)
        if (legacy) interactor.legacyLogin(credentials) else interactor.login(credentials)
    }

    /**
     * The credentials handed in are not read; login(true) builds them again from sharingData.
     */
    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        presenterScope.launch { login(true) }
    }

    override fun onLoggedIn(authResponseModel: AuthResponseModel) {
        // A login without an apiKey counts as a failed login and ends on the error screen; the
        // early return hands back the Unit that onLoginFailed returns.
        val apiKey = authResponseModel.apiKey ?: return onLoginFailed()
        TermiusApplication.setSignInRequired(false)
        SaltKeyGenerator(App.getInstance().keyValueStorage, this)
            .createKeys(apiKey, sharingData.accountEmail!!, sharingData.accountPass!!.toByteArray())
    }

    /** The account is ready: its sync starts, then the team is made. */
    override fun onKeysGenerated() {
        presenterScope.launch {
            // Sync is activated before the team is made, inside the same coroutine.
            SyncActivator(AppHolder.getInstance().syncServiceHelper).activate(false)
            createTeamInteractor.createTeam(true)
        }
    }

    /**
     * Both network failures lead to the offline screen. Sign-up throttling has no wait time and
     * passes null, while a blocked auth passes its seconds on.
     */
    override fun onSignUpNetworkError() = onOffline()
    override fun onLoginNetworkError() = onOffline()
    override fun onSignUpThrottlingError() = onThrottled(null)
    override fun onAuthIsBlocked(seconds: Int?) = onThrottled(seconds)
    /**
     * Each remaining sign-up, login and key-generation failure, including a login to a team with
     * personal data, goes to the error screen with sharingData.
     */
    override fun onSignUpUserAlreadyExists(message: String) = onError()
    override fun onSignUpInvalidReCaptcha(message: String) = onError()
    override fun onSignUpError(message: String) = onError()
    override fun appIsOutDated(message: String) = onError()
    override fun onSignUpUnexpectedError() = onError()
    override fun onSignUpFailed() = onError()
    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) = onError()
    override fun onLoginError(details: String) = onError()
    override fun onLoginFailed() = onError()
    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) = onError()
    override fun onLoginOTPError(error: AuthyTokenErrorModel) = onError()
    override fun onSignInInvalidCredentials() = onError()
    override fun onSignInUnexpectedError() = onError()
    override fun onCannotInitializeClientSession() = onError()
    override fun onClientNotAgreeServerPublicData() = onError()
    override fun onUserScheduledToDelete(message: String) = onError()
    override fun onKeyGenerationFail(message: String) = onError()
}
