package com.server.auditor.ssh.client.navigation.totp

import android.os.Bundle
import androidx.navigation.NavArgs

/** The account of the two-factor code step: its e-mail and the password as the log-in sent it. */
data class LoginRequireTwoFactorCodeArgs(val email: String, val encodedPasswordHex: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("email", email)
        putString("encodedPasswordHex", encodedPasswordHex)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginRequireTwoFactorCodeArgs(
            requireNotNull(bundle.getString("email")) { "Required argument \"email\" is missing" },
            requireNotNull(bundle.getString("encodedPasswordHex")) { "Required argument \"encodedPasswordHex\" is missing" }
        )
    }
}
