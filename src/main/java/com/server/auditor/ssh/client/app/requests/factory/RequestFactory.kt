package com.server.auditor.ssh.client.app.requests.factory

import com.google.gson.JsonObject

/** Bodies of the account's own change requests; the password goes as its hex, as in the older log-in. */
class RequestFactory {
    fun changeEmail(email: String, passwordHex: ByteArray, otpToken: String?): JsonObject = JsonObject().apply {
        addProperty("email", email)
        addProperty("password", String(passwordHex, Charsets.US_ASCII))
        addProperty("otp_token", otpToken)
    }
}
