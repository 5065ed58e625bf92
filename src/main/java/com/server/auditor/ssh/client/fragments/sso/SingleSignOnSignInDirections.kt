/*
 * Builds the navigation actions from the single sign-on sign-in step to team setup and to the
 * two-factor code screen. Each is an Action pairing a destination id with a prepared Bundle.
 */
package com.server.auditor.ssh.client.fragments.sso

import android.os.Bundle
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.totp.LoginRequireTwoFactorCodeArgs
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel

/** Where the single sign-on sign-in step leads. */
object SingleSignOnSignInDirections {
    /**
     * Returns the same Bundle on each getArguments call.
     */
    private class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId() = actionId

        override fun getArguments() = arguments
    }

    /**
     * The model is stored with putSerializable under "authResponseModel".
     */
    @JvmStatic
    fun actionSingleSignOnSignInToTeamSetupRequest(authResponseModel: AuthResponseModel): NavDirections =
        Action(R.id.action_single_sign_on_sign_in_to_team_setup_request, Bundle().apply { putSerializable("authResponseModel", authResponseModel) })

    /**
     * Starts from the two-factor screen's own argument bundle and adds the token under
     * "firebaseToken".
     */
    @JvmStatic
    fun actionSingleSignOnSignInToLoginRequireTwoFactorCode(email: String, encodedPasswordHex: String, firebaseToken: String): NavDirections =
        Action(R.id.action_single_sign_on_sign_in_to_login_require_two_factor_code,
            LoginRequireTwoFactorCodeArgs(email, encodedPasswordHex).toBundle().apply { putString("firebaseToken", firebaseToken) })
}
