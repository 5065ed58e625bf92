/*
 * Runs a two-step SRP login and reports each outcome through one Callback method. login creates a
 * client session and sends its public value to open a server session. It then derives a secret
 * from the password and the server's salt, sends the client proof and checks the proof the server
 * returns. legacyLogin skips the handshake and sends the credentials directly; login points the
 * caller to it when startSession answers legacy_login. Both paths end in handle, which updates App
 * state and the local database after a success, or in handleFailure, which maps error codes and
 * HTTP statuses to callbacks.
 */
package com.server.auditor.ssh.client.interactors.auth

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.crypto.auth.LoginCryptoHelper
import com.server.auditor.ssh.client.app.passwords.EncryptionKeyProvider
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.support.database.DbAdapters
import com.server.auditor.ssh.client.support.device.DeviceInfoRepository
import com.server.auditor.ssh.client.support.team.TeamKeyRepository
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import kotlinx.coroutines.withContext
import java.security.MessageDigest

/**
 * Logs an account in through the SRP handshake (LoginCryptoHelper) and sorts the account API's
 * answer into the callback. Logging into another account than the last one empties the local
 * database first. The account's team (name, owner flag, its key encrypted for the account) is kept;
 * an answer without a team forgets the team that an earlier account left.
 */
class LoginInteractor(
    private val cryptoHelper: LoginCryptoHelper,
    private val repository: LoginApiRepository,
    private val dbAdapters: DbAdapters,
    private val passwordEncoder: PasswordEncoder,
    private val keyProvider: EncryptionKeyProvider,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val callback: Callback,
) {
    /** password: the hex bytes of the password; otpToken: the two-factor code, when asked for. */
    class Credentials(val username: String, val password: ByteArray, val otpToken: String? = null)

    interface Callback {
        fun onLoggedIn(authResponseModel: AuthResponseModel)
        fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel)
        fun onLegacyLoginRequired(credentials: Credentials)
        fun onLoginError(details: String)
        fun onLoginFailed()
        fun onLoginMinimalVersionError(error: MinimalVersionErrorModel)
        fun onLoginNetworkError()
        fun onLoginOTPError(error: AuthyTokenErrorModel)
        fun onSignInInvalidCredentials()
        fun onSignInUnexpectedError()
        fun onAuthIsBlocked(seconds: Int?)
        fun onCannotInitializeClientSession()
        fun onClientNotAgreeServerPublicData()
        fun onUserScheduledToDelete(message: String)
    }

    /**
     * Each early return has already reported through exactly one callback, and a failed step never
     * goes on to the next request.
     */
    suspend fun login(credentials: Credentials) {
        val session = try {
            cryptoHelper.createSession(keyProvider.generateKey())
        } catch (e: RuntimeException) {
            callback.onCannotInitializeClientSession()
            return
        }
        val opened = repository.startSession(credentials.username, session.publicValue)
        if (opened !is ApiResult.Success) {
            // The server asks for the older flow with the code legacy_login. The unchanged
            // credentials go back to the caller, which can retry with legacyLogin.
            if (opened is ApiResult.Error && opened.code == "legacy_login") callback.onLegacyLoginRequired(credentials)
            else handleFailure(opened)
            return
        }
        val server = opened.value
        val proof = withContext(AppComponent.provideDispatcher()) {
            val secret = passwordEncoder.encode(credentials.password, server.salt)
            // The derived secret is zeroed as soon as the proof is computed, so only the proof
            // leaves this block running on AppComponent's dispatcher.
            cryptoHelper.computeProof(session, server.salt, server.serverPublic, secret).also { secret.fill(0) }
        }
        if (proof == null) {
            callback.onClientNotAgreeServerPublicData()
            return
        }
        val device = deviceInfoRepository.getDeviceInfo()
        val result = repository.login(server.sessionId, proof.clientProof, credentials.otpToken, device)
        // A successful answer counts only if its hex server proof decodes to the bytes the session
        // expects. MessageDigest.isEqual compares them in time that does not depend on where they
        // differ. A mismatch reports onClientNotAgreeServerPublicData, and nothing is stored.
        if (result is ApiResult.Success && !MessageDigest.isEqual(proof.expectedServerProof,
                result.value.serverProof?.let { HexCodec.decode(it.toByteArray()) })) {
            callback.onClientNotAgreeServerPublicData()
            return
        }
        handle(result)
    }

    suspend fun legacyLogin(credentials: Credentials) {
        handle(repository.legacyLogin(credentials.username, credentials.password, credentials.otpToken,
            deviceInfoRepository.getDeviceInfo()))
    }

    private suspend fun handle(result: ApiResult<AuthResponseModel>) {
        if (result !is ApiResult.Success) {
            handleFailure(result)
            return
        }
        val model = result.value
        val previous = App.getInstance().apiKey?.username
        // The database is emptied only when an earlier login exists and its username differs from
        // the new key's. For example, previous a@x and new b@x clears it, while a previous null
        // keeps the data.
        if (previous != null && previous != model.apiKey?.username) dbAdapters.clear()
        model.bulkAccountResponse.account?.let {
            App.getInstance().setPlanType(it.planType)
            App.getInstance().setUserId(it.userId)
            App.getInstance().setExpiredScreenType(it.expiredScreenType)
            App.getInstance().setPlanExpiringDays(it.expiringDays)
        }
        // Team data goes to App preferences and the key-value storage, and the team key is kept
        // only in its encrypted form.
        model.bulkAccountResponse.team?.let {
            App.getInstance().setTeamName(it.name)
            App.getInstance().preferences.edit().putBoolean("key_is_team_owner", it.isOwner).apply()
            App.getInstance().keyValueStorage.putByteArray("7465616D5F696E666F5F6F776E6572", it.owner.orEmpty().toByteArray())
            it.encryptedKey?.let(TeamKeyRepository()::keepEncrypted)
        }
        // An answer without a team removes any team an earlier login left, and this happens before
        // the callback runs.
        if (model.bulkAccountResponse.team == null) forgetTeam()
        if (model.isTeamSetupRequired) callback.onLoggedInToTeamWithPersonalData(model) else callback.onLoggedIn(model)
    }

    /** An account without a team keeps none of an earlier account's team, as a downgrade to personal leaves it. */
    private fun forgetTeam() {
        // Removes every stored trace of a team: four key-value entries, the owner flag, the slot
        // count, the kept team key and the current team.
        val app = App.getInstance()
        listOf("7465616D5F696E666F5F6E616D65", "7465616D5F696E666F5F6F776E6572", "7465616D5F72656D6F74655F656E6372797074696F6E5F6B6579",
            "740B5F08CAB1176A5BC3FFF46A97FB1CBF2E8D57F2").forEach { app.keyValueStorage.remove(it) }
        app.preferences.edit().remove("key_is_team_owner").remove("team_slots_count").apply()
        TeamKeyRepository().clear()
        AppComponent.teamInteractor.setCurrentTeam(null)
    }

    /**
     * Network errors are checked first. Any result that is neither a network error nor an Error is
     * reported as unexpected.
     */
    private fun handleFailure(result: ApiResult<*>) {
        if (result is ApiResult.NetworkError) {
            callback.onLoginNetworkError()
            return
        }
        val error = result as? ApiResult.Error ?: return callback.onSignInUnexpectedError()
        // Error codes are checked before statuses, so a 401 carrying otp_required asks for the
        // code instead of reporting bad credentials. A 429 passes the server's wait time, which
        // may be null, while a 423 always passes null.
        when {
            error.code == "otp_required" -> callback.onLoginOTPError(AppComponent.provideGson().fromJson(error.body, AuthyTokenErrorModel::class.java))
            error.code == "user_scheduled_to_delete" -> callback.onUserScheduledToDelete(error.message)
            error.status == 401 -> callback.onSignInInvalidCredentials()
            error.status == 429 -> callback.onAuthIsBlocked(error.waitSeconds)
            error.status == 423 -> callback.onAuthIsBlocked(null)
            error.status == 426 -> callback.onLoginMinimalVersionError(AppComponent.provideGson().fromJson(error.body, MinimalVersionErrorModel::class.java))
            error.status == 400 -> callback.onLoginError(error.message)
            else -> callback.onSignInUnexpectedError()
        }
    }
}
