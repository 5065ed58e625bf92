/*
 * Builds the actions that leave the log-in screen: single sign-on with no arguments, the
 * two-factor code screen with the email and hex-encoded password, and team setup with the
 * serialized auth response.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.totp.LoginRequireTwoFactorCodeArgs
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel

/** Where the log-in screen leads. */
object LoginDirections {
    /**
     * Pairs an action id with a bundle built once; getArguments hands back that same bundle on
     * every call.
     */
    private class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId() = actionId

        override fun getArguments() = arguments
    }

    @JvmStatic
    fun actionLoginToSingleSignOnFlow(): NavDirections = ActionOnlyNavDirections(R.id.action_login_to_single_sign_on_flow)

    @JvmStatic
    fun actionLoginToLoginRequireTwoFactorCode(email: String, encodedPasswordHex: String): NavDirections =
        Action(R.id.action_login_to_login_require_two_factor_code, LoginRequireTwoFactorCodeArgs(email, encodedPasswordHex).toBundle())

    /**
     * The receiving screen must read the model under the same "authResponseModel" key.
     */
    @JvmStatic
    fun actionLoginToTeamSetupRequest(authResponseModel: AuthResponseModel): NavDirections =
        Action(R.id.action_login_to_team_setup_request, Bundle().apply { putSerializable("authResponseModel", authResponseModel) })
}
