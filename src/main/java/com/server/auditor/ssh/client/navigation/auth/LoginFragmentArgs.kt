/*
 * Carries the log-in screen's feature type and email to and from a Bundle, with a builder for
 * setting them one at a time.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the log-in screen; a missing one takes its default. */
data class LoginFragmentArgs(val featureType: Int = 109, val email: String = "") : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putInt("featureType", featureType)
        putString("email", email)
    }

    class Builder {
        private var args = LoginFragmentArgs()

        fun setFeatureType(featureType: Int) = apply { args = args.copy(featureType = featureType) }

        fun setEmail(email: String) = apply { args = args.copy(email = email) }

        fun build() = args
    }

    companion object {
        /**
         * Missing keys fall back to the constructor's defaults, 109 and an empty email, so
         * fromBundle(Bundle()) equals LoginFragmentArgs().
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginFragmentArgs(bundle.getInt("featureType", 109), bundle.getString("email") ?: "")
    }
}
