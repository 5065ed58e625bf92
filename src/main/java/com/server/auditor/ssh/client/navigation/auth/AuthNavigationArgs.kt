/*
 * Holds the five sign-up arguments and moves them to and from a Bundle under matching keys. The
 * builder starts from the defaults and replaces the held value with a one-field copy on each
 * setter call.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the sign-up screen; a missing one takes its default. */
data class AuthNavigationArgs(
    val featureType: Int = 109,
    val email: String = "",
    val isSignUpForSync: Boolean = false,
    val useBackAction: Boolean = false,
    val createAccountFromPremium: Boolean = false
) : NavArgs {
    /**
     * These keys must match the ones fromBundle reads, or values are lost and replaced by
     * defaults.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putInt("featureType", featureType)
        putString("email", email)
        putBoolean("isSignUpForSync", isSignUpForSync)
        putBoolean("useBackAction", useBackAction)
        putBoolean("createAccountFromPremium", createAccountFromPremium)
    }

    class RegistrationArgsBuilder {
        /**
         * The builder has no email setter, so a built value keeps the empty default email.
         */
        private var args = AuthNavigationArgs()

        fun setFeatureType(featureType: Int) = apply { args = args.copy(featureType = featureType) }

        /** A sign-up that asks for the account's trial: the registration's sign-up-for-sync flag. */
        fun setNeedTrialAccount(need: Boolean) = apply { args = args.copy(isSignUpForSync = need) }

        fun setUseBackAction(use: Boolean) = apply { args = args.copy(useBackAction = use) }

        fun setCreateAccountFromPremium(fromPremium: Boolean) = apply { args = args.copy(createAccountFromPremium = fromPremium) }

        fun build() = args
    }

    companion object {
        /**
         * Missing keys take the same defaults as the constructor, and a null email becomes the
         * empty string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AuthNavigationArgs(
            bundle.getInt("featureType", 109),
            bundle.getString("email") ?: "",
            bundle.getBoolean("isSignUpForSync", false),
            bundle.getBoolean("useBackAction", false),
            bundle.getBoolean("createAccountFromPremium", false)
        )
    }
}
