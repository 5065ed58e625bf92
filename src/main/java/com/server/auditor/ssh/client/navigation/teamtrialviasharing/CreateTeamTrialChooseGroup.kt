/*
 * Shows the team trial's group-naming step as a Moxy view: the presenter, built from the
 * navigation arguments, drives it through the view methods, and the fragment sends back clicks,
 * back presses and the user's edits of the group name. Every view method runs its work in
 * launchWhenStarted, so calls made before the view exists or while the fragment is stopped wait
 * until it is started.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialChooseGroupView
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialChooseGroupPresenter
import com.server.auditor.ssh.client.support.groups.GroupParametersSource
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The team trial's screen that names the group shared with the new team. */
class CreateTeamTrialChooseGroup :
    MvpAppCompatFragment(R.layout.create_team_trial_choose_group), CreateTeamTrialChooseGroupView {

    private val args: CreateTeamTrialChooseGroupArgs by navArgs()

    private val presenter by moxyPresenter {
        CreateTeamTrialChooseGroupPresenter(args.sharingKey, args.sharingGroupId, args.groupNameKey, args.isExistingGroupForHost)
    }

    /** True while the presenter's name is put in the field: only the user's edits are validated. */
    private var settingName = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment's lifecycle, so system back reaches the presenter, like the
        // on-screen back button, only while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackPressed() }
    }

    override fun showLoading() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<View>(R.id.back_button).setOnClickListener { presenter.onBackPressed() }
            requireView().findViewById<View>(R.id.continue_button).setOnClickListener { presenter.onContinueButtonClicked() }
        }
    }

    override fun showGroups() {
        lifecycleScope.launchWhenStarted {
            // Null editable text is sent as an empty string; changes made while settingName is
            // true are not sent.
            requireView().findViewById<EditText>(R.id.group_name_edit_field)
                .doAfterTextChanged { if (!settingName) presenter.onGroupNameEntered(it?.toString() ?: "") }
        }
    }

    override fun setGroupName(name: String) {
        lifecycleScope.launchWhenStarted {
            val field = requireView().findViewById<EditText>(R.id.group_name_edit_field)
            // setText fires the watcher synchronously, so the flag must be up around it; skipping
            // an equal text also keeps the cursor when the presenter echoes back what the user
            // typed.
            settingName = true
            if (field.text.toString() != name) field.setText(name)
            settingName = false
        }
    }

    override fun showGroupParameters(groupParameters: GroupParametersSource.Result.GroupParameters) {
        lifecycleScope.launchWhenStarted {
            // The count converted to Int only chooses the plural form; the format gets the name
            // and the count itself.
            requireView().findViewById<TextView>(R.id.group_hosts_count).text =
                resources.getQuantityString(R.plurals.team_trial_group_hosts, groupParameters.hostsCount.toInt(), groupParameters.name, groupParameters.hostsCount)
        }
    }

    override fun setGroupNameErrorVisibility(visibility: Int) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<View>(R.id.group_name_error).visibility = visibility
            // Continue is enabled exactly when the error is not VISIBLE, so INVISIBLE and GONE
            // both allow it.
            requireView().findViewById<View>(R.id.continue_button).isEnabled = visibility != View.VISIBLE
        }
    }

    override fun close() {
        lifecycleScope.launchWhenStarted { findNavController().navigateUp() }
    }

    override fun openNextStep(sharingType: String, groupId: Long, groupName: String, isTeamTrial: Boolean) {
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(
                TeamTrialAction(R.id.action_createTeamTrialChooseGroup_to_createTeamTrialCompanyDetails,
                    sharingArguments(sharingType, groupId, groupName, isTeamTrial))
            )
        }
    }
}
