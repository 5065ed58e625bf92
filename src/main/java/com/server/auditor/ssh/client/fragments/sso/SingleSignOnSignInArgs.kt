package com.server.auditor.ssh.client.fragments.sso

import android.os.Bundle

/** The arguments that open the single sign-on sign-in step. */
data class SingleSignOnSignInArgs(
    val email: String,
    val firebaseToken: String,
    val authMethod: Int,
    val isLinkingKey: Boolean = false
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString("email", email)
        putString("firebaseToken", firebaseToken)
        putInt("authMethod", authMethod)
        putBoolean("isLinkingKey", isLinkingKey)
    }

    class Builder(email: String, firebaseToken: String, authMethod: Int) {
        private var args = SingleSignOnSignInArgs(email, firebaseToken, authMethod)

        fun setIsLinkingKey(isLinkingKey: Boolean) = apply { args = args.copy(isLinkingKey = isLinkingKey) }

        fun build() = args
    }
}
