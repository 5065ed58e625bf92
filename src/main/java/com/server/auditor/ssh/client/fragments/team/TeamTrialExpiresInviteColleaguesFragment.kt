/*
 * Invite-colleagues screen built on InviteColleaguesAbstract. It relabels the continue button as
 * done and routes both that button and the invite action to its presenter.
 */
package com.server.auditor.ssh.client.fragments.team

import android.view.View
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialInviteView
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.InviteColleaguesAbstract
import com.server.auditor.ssh.client.presenters.teamtrial.TeamTrialExpiresInviteColleaguesPresenter
import moxy.ktx.moxyPresenter

/** Invites colleagues to the team whose trial is ending; done closes the screen. */
class TeamTrialExpiresInviteColleaguesFragment : InviteColleaguesAbstract(), TeamTrialInviteView {

    private val presenter by moxyPresenter { TeamTrialExpiresInviteColleaguesPresenter() }

    /**
     * setOnClickListener replaces any listener already on the continue button, so a tap reports
     * done to the presenter.
     */
    override fun initAbstractButtons() {
        updateContinueButtonLabel(getString(R.string.team_done_button))
        requireView().findViewById<View>(R.id.continue_button).setOnClickListener { presenter.onDoneButtonClicked() }
    }

    /**
     * The invite action copies the invitation link through the presenter.
     */
    override fun onInviteAbstract() = presenter.onCopyInvitationLinkButtonPressed()

    override fun finish() {
        requireActivity().finish()
    }
}
