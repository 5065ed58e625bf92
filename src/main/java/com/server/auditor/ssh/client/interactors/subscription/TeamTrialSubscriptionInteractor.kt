package com.server.auditor.ssh.client.interactors.subscription

import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider

/**
 * Tells an expired screen where to go: the owner of a team trial to the team screen (saying
 * whether the team has members or shared groups yet), everyone else on to the plans.
 */
class TeamTrialSubscriptionInteractor(
    private val applicationInfoProvider: ApplicationInfoProvider,
    private val insensitiveKeyValueRepository: InsensitiveKeyValueRepository,
    private val callback: TeamTrialSubscriptionCallback,
) {
    interface TeamTrialSubscriptionCallback {
        fun onContinueClicked()
        fun onInviteStateChanged(isInvited: Boolean)
    }

    suspend fun checkSubscription() {
        if (!applicationInfoProvider.isTeamFeatureEnabled()) {
            callback.onContinueClicked()
            return
        }
        when (insensitiveKeyValueRepository.getString("expired_screen_type", "")) {
            "TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS",
            "SUBSCRIBED_TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS" -> callback.onInviteStateChanged(true)
            "TRIAL_TEAM_OWNER", "SUBSCRIBED_TRIAL_TEAM_OWNER" -> callback.onInviteStateChanged(false)
            else -> callback.onContinueClicked()
        }
    }
}
