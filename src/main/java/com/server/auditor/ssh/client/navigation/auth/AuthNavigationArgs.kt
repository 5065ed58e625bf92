package com.server.auditor.ssh.client.navigation.auth

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the sign-up screen; a missing one takes its default. */
data class AuthNavigationArgs(
    val featureType: Int = 109,
    val email: String = "",
    val isSignUpForSync: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putInt("featureType", featureType)
        putString("email", email)
        putBoolean("isSignUpForSync", isSignUpForSync)
    }

    class RegistrationArgsBuilder {
        private var args = AuthNavigationArgs()

        fun setFeatureType(featureType: Int) = apply { args = args.copy(featureType = featureType) }

        fun build() = args
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AuthNavigationArgs(
            bundle.getInt("featureType", 109),
            bundle.getString("email") ?: "",
            bundle.getBoolean("isSignUpForSync", false)
        )
    }
}
