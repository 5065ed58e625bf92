/*
 * Invite step shown after the team is created. The base class's continue-button and invite hooks
 * are forwarded to a presenter built from the shared group id. The presenter calls showNextScreen
 * to move on to the success screen.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialInviteColleaguesView
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialInviteColleaguesPresenter
import moxy.ktx.moxyPresenter

/** The team trial's invite step: continue goes on to the success screen. */
class CreateTeamTrialInviteColleagues : InviteColleaguesAbstract(), CreateTeamTrialInviteColleaguesView {

    private val args: CreateTeamTrialInviteColleaguesArgs by navArgs()

    private val presenter by moxyPresenter {
        // The id comes from getLong, so a missing "sharingGroupId" entry gives 0 rather than an
        // error.
        CreateTeamTrialInviteColleaguesPresenter(args.sharingGroupId)
    }

    override fun initAbstractButtons() {
        requireView().findViewById<android.view.View>(R.id.continue_button).setOnClickListener {
            presenter.onContinueButtonClicked()
        }
    }

    override fun onInviteAbstract() = presenter.onCopyInvitationLinkButtonPressed()

    override fun showNextScreen(sharingId: Long) {
        // Navigation waits until the fragment is resumed, so a call made while paused runs later
        // instead of being lost.
        lifecycleScope.launchWhenResumed {
            // The id is stored under "teamId", the key that CreateTeamTrialSuccessArgs.fromBundle
            // reads.
            findNavController().navigate(
                CreateTeamTrialInviteColleaguesDirections.actionCreateTeamTrialInviteColleaguesToCreateTeamTrialSuccess(sharingId)
            )
        }
    }
}
