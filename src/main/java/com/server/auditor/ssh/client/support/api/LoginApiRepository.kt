/*
 * Builds the JSON bodies of the log-in requests and turns their answers into models. Every request
 * goes through call, which runs it on the injected dispatcher with a freshly fetched account
 * interface and wraps the outcome in ApiResult. A handshake runs startSession first, then login
 * with the returned session's id.
 */
package com.server.auditor.ssh.client.support.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.math.BigInteger

/** The account API's log-in calls. */
class LoginApiRepository(
    private val apiClientFactory: RetrofitHelper,
    private val dispatcher: CoroutineDispatcher,
    private val gson: Gson,
) {
    /** The server's side of a log-in handshake that it has opened. */
    class LoginSession(val sessionId: String, val salt: ByteArray, val serverPublic: BigInteger)

    suspend fun startSession(email: String, clientPublic: BigInteger): ApiResult<LoginSession> = call({
        startLoginSession(JsonObject().apply {
            addProperty("email", email)
            // The public value is sent as bare lowercase hex with no prefix, so 255 becomes "ff".
            addProperty("client_public", clientPublic.toString(16))
        })
    }) {
        // Salt and server_public come back as hex. A missing field throws here and out of
        // ApiResult.of, which catches nothing around convert.
        LoginSession(it.get("session_id").asString, HexCodec.decode(it.get("salt").asString.toByteArray()),
            BigInteger(it.get("server_public").asString, 16))
    }

    suspend fun login(sessionId: String, clientProof: ByteArray, otpToken: String?, device: JsonObject): ApiResult<AuthResponseModel> =
        call({
            login(JsonObject().apply {
                addProperty("session_id", sessionId)
                addProperty("client_proof", HexCodec.encode(clientProof))
                // A null otpToken is put into the object as a JSON null.
                addProperty("otp_token", otpToken)
                add("device", device)
            })
        }) { gson.fromJson(it, AuthResponseModel::class.java) }

    /** The older scheme, for accounts that have no verifier: the password's hex goes to the API. */
    suspend fun legacyLogin(email: String, password: ByteArray, otpToken: String?, device: JsonObject): ApiResult<AuthResponseModel> =
        call({
            legacyLogin(JsonObject().apply {
                addProperty("email", email)
                // The bytes are read as ASCII, so they must already be hex text.
                addProperty("password", String(password, Charsets.US_ASCII))
                addProperty("otp_token", otpToken)
                add("device", device)
            })
        }) { gson.fromJson(it, AuthResponseModel::class.java) }

    /** Asks the API to mail the account a link that sets a new password. */
    suspend fun resetPassword(email: String): ApiResult<Unit> =
        call({ resetPassword(JsonObject().apply { addProperty("email", email) }) }) { }

    private suspend fun <T> call(
        request: suspend com.server.auditor.ssh.client.synchronization.retrofit.AccountRestInterface.() -> retrofit2.Response<JsonObject>,
        convert: (JsonObject) -> T,
    ): ApiResult<T> = withContext(dispatcher) {
        // The interface is fetched for each call, inside the dispatcher.
        val api = apiClientFactory.getAccountRestInterface()
        ApiResult.of({ api.request() }, convert)
    }
}
