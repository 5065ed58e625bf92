/*
 * Builds the action from the expired master-password screen to the two-factor code screen, passing
 * the email and hex-encoded password as that screen's arguments.
 */
package com.server.auditor.ssh.client.navigation

import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.totp.LoginRequireTwoFactorCodeArgs

/** Where the expired master-password screen leads: the two-factor code step of its log-in. */
object MasterPasswordExpiredDirections {
    @JvmStatic
    fun actionMasterPasswordExpiredToLoginRequireTwoFactorCode(email: String, encodedPasswordHex: String): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_master_password_expired_to_login_require_two_factor_code
            // Each call to getArguments builds a new Bundle from the captured values.
            override fun getArguments() = LoginRequireTwoFactorCodeArgs(email, encodedPasswordHex).toBundle()
        }
}
