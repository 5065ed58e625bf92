/*
 * Presenter for the invite-colleagues step. It reports to TeamTrialPermissions when the screen is
 * first shown and when the invitation link is copied. Continue forwards the sharing id given at
 * construction to the next screen.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialInviteColleaguesView
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialPermissions
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialInviteColleaguesPresenter(
    private val sharingId: Long
) : MvpPresenter<CreateTeamTrialInviteColleaguesView>() {

    private val permissions = TeamTrialPermissions()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Runs only on the first attach, not when the view is recreated and attached again.
        permissions.onInviteColleaguesScreenShown()
    }

    fun onContinueButtonClicked() {
        presenterScope.launch {
            viewState.showNextScreen(sharingId)
        }
    }

    fun onCopyInvitationLinkButtonPressed() {
        presenterScope.launch {
            permissions.onInvitationLinkCopied()
        }
    }
}
