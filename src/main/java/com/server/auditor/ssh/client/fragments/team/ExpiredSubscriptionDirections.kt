/*
 * Builds the navigation actions from the expired-subscription start screen. Each is an Action
 * holding a destination id and a Bundle with one boolean flag for the target screen.
 */
package com.server.auditor.ssh.client.fragments.team

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** The ways out of the expired-subscription start screen, with their arguments. */
class ExpiredSubscriptionDirections private constructor() {
    private class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionExpiredSubscriptionStartFragmentToTrialExpiredFragment(showBasicPlan: Boolean): NavDirections =
            Action(R.id.action_expiredSubscriptionStartFragment_to_trialExpiredFragment, bundleOf("showBasicPlan" to showBasicPlan))

        fun actionExpiredSubscriptionStartFragmentToTeamTrialForPremiumExpiredFragment(isOwnerWithoutMembersAndSharedGroups: Boolean): NavDirections =
            Action(
                R.id.action_expiredSubscriptionStartFragment_to_teamTrialForPremiumExpiredFragment,
                bundleOf("isOwnerWithoutMembersAndSharedGroups" to isOwnerWithoutMembersAndSharedGroups)
            )
    }
}
