/*
 * Shows the loading step of creating a team trial through sharing, while its presenter, built from
 * the navigation argument, decides which screen comes next. The presenter calls back through the
 * navigator methods to open the offline, error, throttled-error or invite-colleagues screen. Back
 * presses go to the presenter through a callback added in onCreate and removed in onDestroy.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialNavigator
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialLoadingPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialLoading :
    MvpAppCompatFragment(R.layout.create_team_trial_loading),
    CreateTeamTrialNavigator {

    private val args: CreateTeamTrialLoadingArgs by navArgs()

    /**
     * moxy builds the presenter from the sharing data in the navigation args, so the screen cannot
     * start without that argument.
     */
    private val presenter: CreateTeamTrialLoadingPresenter by moxyPresenter {
        CreateTeamTrialLoadingPresenter(args.createTeamTrialSharingData)
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun navigateToOfflineScreen(createTeamTrialSharingData: CreateTeamTrialSharingData) {
        lifecycleScope.launchWhenResumed {
            findNavController().navigate(
                CreateTeamTrialLoadingDirections.actionCreateTeamTrialLoadingToCreateTeamTrialOffline(
                    createTeamTrialSharingData
                )
            )
        }
    }

    /**
     * Only the sharing group id is passed on here, unlike the other destinations, which receive
     * the whole sharing data.
     */
    override fun navigateToInviteColleaguesScreen(
        sharingGroupId: Long,
    ) {
        lifecycleScope.launchWhenResumed {
            findNavController().navigate(
                CreateTeamTrialLoadingDirections
                    .actionCreateTeamTrialLoadingToInviteColleagues(
                        sharingGroupId
                    )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as lifecycle owner ties the callback to it, and the presenter, not
        // the default back stack pop, decides what back does.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        // Removing the callback detaches it from the activity dispatcher; onCreate always runs
        // first, so the lateinit field is set.
        onBackPressedCallback.remove()
        super.onDestroy()
    }

    override fun navigateToErrorScreen(
        createTeamTrialSharingData: CreateTeamTrialSharingData
    ) {
        lifecycleScope.launchWhenResumed {
            findNavController().navigate(
                CreateTeamTrialLoadingDirections.actionCreateTeamTrialLoadingToCreateTeamTrialError(
                    createTeamTrialSharingData
                )
            )
        }
    }

    override fun navigateToThrottlingScreen(
        createTeamTrialSharingData: CreateTeamTrialSharingData,
        throttlingTime: Int?,
    ) {
        // Like the other navigations, this waits until the fragment is resumed, so it runs on
        // return when the screen is in the background.
        lifecycleScope.launchWhenResumed {
            // A positive time, such as 90, is shown through formatAsMmSs in the mm:ss message,
            // while null, zero or negative values all get the undefined-throttle message.
            val message = when {
                throttlingTime == null -> getString(R.string.request_throttled_undefined)
                throttlingTime > 0 -> getString(
                    R.string.two_factor_security_token_throttled_mm_ss,
                    throttlingTime.formatAsMmSs()
                )

                else -> getString(R.string.request_throttled_undefined)
            }
            // Throttling reuses the error destination and differs only by the custom message set
            // on the directions.
            findNavController().navigate(
                CreateTeamTrialLoadingDirections.actionCreateTeamTrialLoadingToCreateTeamTrialError(
                    createTeamTrialSharingData
                ).setErrorMessage(message)
            )
        }
    }
}
