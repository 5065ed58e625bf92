/*
 * Builds the actions that leave the sign-up screen; the log-in route can carry an email and
 * feature type, while the trial-setup and single sign-on routes carry none.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** Where the sign-up screen leads. */
object RegistrationFragmentDirections {
    class ActionRegistrationToLogin : NavDirections {
        private val builder = LoginFragmentArgs.Builder()

        fun setEmail(email: String) = apply { builder.setEmail(email) }

        fun setFeatureType(featureType: Int) = apply { builder.setFeatureType(featureType) }

        override fun getActionId() = R.id.action_registration_to_login

        /**
         * Builds a fresh bundle on each call from the builder's current values, so setters called
         * before navigate take effect and unset fields keep LoginFragmentArgs' defaults.
         */
        override fun getArguments(): Bundle = builder.build().toBundle()
    }

    @JvmStatic
    fun actionRegistrationToLogin() = ActionRegistrationToLogin()

    @JvmStatic
    fun actionRegistrationToTrialSetupRequest(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_to_trial_setup_request)

    @JvmStatic
    fun actionRegistrationToSingleSignOnFlow(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_to_single_sign_on_flow)
}
