/*
 * Carries the sign-in step's arguments and maps them to and from a Bundle whose keys differ from
 * the property names. emailKey goes under "email", firebaseTokenKey under "firebaseToken",
 * loginFlowType under "authMethod" and showTeamSetup under "isLinkingKey".
 */
package com.server.auditor.ssh.client.fragments.sso

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments that open the single sign-on sign-in step (the signed-in identity and its provider, 1 Google, 2 Apple). */
data class SingleSignOnSignInArgs(
    val emailKey: String,
    val firebaseTokenKey: String,
    val loginFlowType: Int,
    val showTeamSetup: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("email", emailKey)
        putString("firebaseToken", firebaseTokenKey)
        putInt("authMethod", loginFlowType)
        putBoolean("isLinkingKey", showTeamSetup)
    }

    class Builder(email: String, firebaseToken: String, authMethod: Int) {
        private var args = SingleSignOnSignInArgs(email, firebaseToken, authMethod)

        /**
         * Each call replaces args with a copy whose showTeamSetup is changed and returns the
         * Builder for chaining; without this call the flag stays false.
         */
        fun setIsLinkingKey(isLinkingKey: Boolean) = apply { args = args.copy(showTeamSetup = isLinkingKey) }

        fun build() = args
    }

    companion object {
        /**
         * A missing string key throws IllegalArgumentException; a missing "isLinkingKey" reads as
         * false.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SingleSignOnSignInArgs(
            requireNotNull(bundle.getString("email")) { "Required argument \"email\" is missing" },
            requireNotNull(bundle.getString("firebaseToken")) { "Required argument \"firebaseToken\" is missing" },
            bundle.getInt("authMethod"),
            bundle.getBoolean("isLinkingKey")
        )
    }
}
