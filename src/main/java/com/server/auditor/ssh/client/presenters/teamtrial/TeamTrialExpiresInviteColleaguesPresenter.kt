/*
 * Handles two button actions of an invite screen. Pressing the copy-invitation-link button only
 * records an INVITE_COLLEAGUES analytics action, since this presenter does no copying itself. Done
 * asks the view to finish.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialInviteView
import com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class TeamTrialExpiresInviteColleaguesPresenter : MvpPresenter<TeamTrialInviteView>(){


    fun onCopyInvitationLinkButtonPressed() {
        presenterScope.launch {
            AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.Action.INVITE_COLLEAGUES)
        }
    }

    fun onDoneButtonClicked() {
        presenterScope.launch {
            viewState.finish()
        }
    }
}
