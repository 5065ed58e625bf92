package com.server.auditor.ssh.client.synchronization.api.models.user.errormodels

import com.google.gson.annotations.SerializedName

/** The account has two-factor authentication and the log-in lacked a valid code. */
class AuthyTokenErrorModel(@SerializedName("message") val message: String?) {
    override fun toString(): String = message.orEmpty()
}
