/*
 * Shows why the team trial could not be created and offers retry, back and close. The presenter is
 * built from the navigation arguments: the sharing data and an error message that may be null. The
 * presenter then drives the screen through the view callbacks. Each callback runs its UI work
 * under launchWhenStarted, so it waits until the fragment is at least started. Retry reopens the
 * loading screen with the same sharing data. Back pops the stack through the loading screen. Close
 * ends the activity as cancelled.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialErrorView
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialErrorPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The team trial could not be made: the message, retry with the same data, or close the flow. */
class CreateTeamTrialError : MvpAppCompatFragment(R.layout.create_team_trial_error), CreateTeamTrialErrorView {

    private val args: CreateTeamTrialErrorArgs by navArgs()

    /**
     * Built lazily on first use, so the arguments are read only then. The message is null when the
     * bundle has no "errorMessage" entry.
     */
    private val presenter by moxyPresenter { CreateTeamTrialErrorPresenter(args.createTeamTrialSharingData, args.errorMessage) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as lifecycle owner sends back presses to the presenter
        // while the fragment is at least started, instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackPressed() }
    }

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            // The listeners are set inside the started block, so requireView runs only once the
            // fragment has its view.
            requireView().findViewById<View>(R.id.retry_button).setOnClickListener { presenter.onRetryButtonClicked() }
            requireView().findViewById<View>(R.id.close_button).setOnClickListener { presenter.onCloseButtonClicked() }
        }
    }

    override fun showErrorMessage(message: String) {
        lifecycleScope.launchWhenStarted { requireView().findViewById<TextView>(R.id.error_message).text = message }
    }

    override fun navigateBack() {
        lifecycleScope.launchWhenStarted {
            // The inclusive flag also removes the loading screen, so back lands on the screen that
            // opened loading, not on another attempt.
            findNavController().popBackStack(R.id.createTeamTrialLoading, true)
        }
    }

    override fun closeScreen() {
        lifecycleScope.launchWhenStarted {
            // RESULT_CANCELED tells the activity's caller that no team trial was created.
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
    }

    override fun retryCreateTeamTrial(sharingData: CreateTeamTrialSharingData) {
        lifecycleScope.launchWhenStarted {
            // The sharing data goes under "createTeamTrialSharingData", which
            // CreateTeamTrialLoadingArgs.fromBundle reads back for the next attempt.
            findNavController().navigate(TeamTrialAction(R.id.action_createTeamTrialError_to_createTeamTrialLoading, sharingDataArguments(sharingData)))
        }
    }
}
