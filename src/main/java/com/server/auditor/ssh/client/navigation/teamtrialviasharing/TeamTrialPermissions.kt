/*
 * Reports screen events of the team trial to analytics. Each method sends one fixed event name
 * through trackTeamTrialEvent and returns its result.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker

/** The team trial's screen events, sent to the app's analytics. */
class TeamTrialPermissions {
    /**
     * Fetched once when the object is constructed, then reused by every event.
     */
    private val tracker = AnalyticsTracker.getInstance()

    fun onLandingScreenShown() = tracker.trackTeamTrialEvent("landing_screen_shown")

    fun onChooseGroupScreenShown() = tracker.trackTeamTrialEvent("choose_group_screen_shown")

    fun onNewGroupScreenShown() = tracker.trackTeamTrialEvent("new_group_screen_shown")

    fun onCompanyDetailsScreenShown() = tracker.trackTeamTrialEvent("company_details_screen_shown")

    fun onInviteColleaguesScreenShown() = tracker.trackTeamTrialEvent("invite_colleagues_screen_shown")

    fun onInvitationLinkCopied() = tracker.trackTeamTrialEvent("invitation_link_copied")

    fun onSuccessScreenShown() = tracker.trackTeamTrialEvent("success_screen_shown")
}
