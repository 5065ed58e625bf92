/*
 * Runs the screen shown when a team trial is about to end. The continue button sends a non-blank
 * group name to the presenter, and the presenter answers through the TeamTrialView methods below.
 * The presenter is built from the fragment arguments: "isTrialExpiring" defaults to true when
 * absent, and "teamId" defaults to -1. On a failed share the error shows and continue can be
 * tapped again. On success the screen navigates to the shared-groups result, and close finishes
 * the whole activity.
 */
package com.server.auditor.ssh.client.fragments.team

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialView
import com.server.auditor.ssh.client.presenters.teamtrial.TeamTrialExpiresSomeDaysShareGroupPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate

/** A team trial that runs out soon: names a new group and shares it with the team, or decides later. */
class TeamTrialExpiresShareGroupFragment :
    MvpAppCompatFragment(R.layout.team_trial_expires_share_group), TeamTrialView {

    /**
     * The factory reads the arguments at the moment the delegate first creates the presenter, so
     * it takes whatever setTeamId or the caller put there by then.
     */
    private val presenter: TeamTrialExpiresSomeDaysShareGroupPresenter by
        MoxyKtxDelegate(mvpDelegate, TeamTrialExpiresSomeDaysShareGroupPresenter::class.java.name + ".presenter") {
            TeamTrialExpiresSomeDaysShareGroupPresenter(
                arguments?.getBoolean("isTrialExpiring") ?: true,
                arguments?.getLong("teamId", -1L) ?: -1L
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.continue_button).setOnClickListener {
            val name = view.findViewById<EditText>(R.id.group_name_edit_field).text.toString()
            if (name.isNotBlank()) {
                // Disabling the button keeps a second tap from sending the name again while the
                // share runs; showError turns it back on.
                it.isEnabled = false
                presenter.onContinueButtonPressed(name)
            }
        }
        view.findViewById<View>(R.id.decide_later_button).setOnClickListener { presenter.onDecideLaterButtonPressed() }
    }

    override fun setTeamId(teamId: Long) {
        arguments = (arguments ?: Bundle()).apply { putLong("teamId", teamId) }
    }

    override fun showError() {
        view?.findViewById<View>(R.id.share_error)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.continue_button)?.isEnabled = true
    }

    /**
     * The result screen receives "isSingle" as true and an array holding only groupId.
     */
    override fun showGroupShared(isTrialExpiring: Boolean, groupId: Long) {
        findNavController().navigate(
            R.id.groupsSuccessfullySharedFragment,
            bundleOf("isSingle" to true, "sharedGroupsIds" to longArrayOf(groupId))
        )
    }

    override fun close() {
        requireActivity().finish()
    }
}
