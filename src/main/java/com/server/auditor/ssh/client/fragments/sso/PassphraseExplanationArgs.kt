/*
 * Carries the sign-up step's four arguments and maps them to and from a Bundle under "email",
 * "firebaseToken", "authMethod" and "featureType".
 */
package com.server.auditor.ssh.client.fragments.sso

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments that open the single sign-on sign-up step. */
data class PassphraseExplanationArgs(val email: String, val firebaseToken: String, val authMethod: Int, val featureType: Int) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("email", email)
        putString("firebaseToken", firebaseToken)
        putInt("authMethod", authMethod)
        putInt("featureType", featureType)
    }

    /**
     * Builder only wraps the constructor; build returns the instance made at construction.
     */
    class Builder(email: String, firebaseToken: String, authMethod: Int, featureType: Int) {
        private val args = PassphraseExplanationArgs(email, firebaseToken, authMethod, featureType)

        fun build() = args
    }

    companion object {
        /**
         * fromBundle throws IllegalArgumentException when email or firebaseToken is missing, while
         * a missing int reads as 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PassphraseExplanationArgs(
            requireNotNull(bundle.getString("email")) { "Required argument \"email\" is missing" },
            requireNotNull(bundle.getString("firebaseToken")) { "Required argument \"firebaseToken\" is missing" },
            bundle.getInt("authMethod"),
            bundle.getInt("featureType")
        )
    }
}
