/*
 * Shows the screen for a team trial request that could not reach the server, and lets the user
 * retry, go back or quit. The presenter is built from the navigation arguments' sharing data.
 * Button clicks and the back press only notify the presenter, which then calls one of this
 * fragment's view methods. Retrying reopens the loading screen with the same data, navigating up
 * leaves the flow, and finishing cancels the whole activity. Each view method runs its work
 * through launchWhenStarted, so navigation and activity calls wait until the fragment is at least
 * started.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialOfflineView
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialOfflinePresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialOffline : MvpAppCompatFragment(R.layout.create_team_trial_offline), CreateTeamTrialOfflineView {
    /**
     * Supplies the sharing data that the presenter factory below reads when Moxy first creates the
     * presenter.
     */
    private val args: CreateTeamTrialOfflineArgs by navArgs()

    private val presenter by moxyPresenter {
        CreateTeamTrialOfflinePresenter(args.createTeamTrialSharingData)
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun initView() {
        // Deferring until started means the view exists; the !! still throws if either button id
        // is missing from the layout.
        lifecycleScope.launchWhenStarted {
            view?.findViewById<MaterialButton>(R.id.retry_button)!!.setOnClickListener {
                presenter.onRetryButtonClicked()
            }
            view?.findViewById<AppCompatImageView>(R.id.close_button)!!.setOnClickListener {
                presenter.onCloseButtonClicked()
            }
        }
    }

    override fun navigateUp() {
        lifecycleScope.launchWhenStarted {
            // Drop everything above the loading screen, then leave it as well
            findNavController().popBackStack(R.id.createTeamTrialLoading, false)
            findNavController().navigateUp()
        }
    }

    override fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            requireActivity().run {
                // The activity reports the flow as cancelled to whoever started it before it
                // closes.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * The same data the presenter was built with goes back to the loading screen, so the request
     * can be rebuilt there.
     */
    override fun retryLastServerRequest(createTeamTrialSharingData: CreateTeamTrialSharingData) {
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(
                CreateTeamTrialOfflineDirections
                    .actionCreateTeamTrialOfflineToCreateTeamTrialLoading(createTeamTrialSharingData)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering with this fragment as owner sends system back presses to the presenter
        // instead of the default back stack pop.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
            .apply {
                isEnabled = true
            }
    }

    override fun onDestroy() {
        // The callback is detached explicitly so a destroyed fragment no longer handles back
        // presses.
        onBackPressedCallback.remove()
        super.onDestroy()
    }
}
