/*
 * Shows the final screen after a team trial is created and returns a group id to the activity's
 * caller. The presenter is built from the teamId navigation argument. Both the Done button and the
 * back press call the presenter's done handler, which answers through finishWithSuccess. That
 * method puts the group id in an intent under "groupIdForUpdate", sets result code 1002 and
 * finishes the activity.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSuccessView
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialSuccessPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialSuccess : MvpAppCompatFragment(
    R.layout.create_team_trial_success
), CreateTeamTrialSuccessView {

    private val args: CreateTeamTrialSuccessArgs by navArgs()

    private val presenter by moxyPresenter {
        CreateTeamTrialSuccessPresenter(args.teamId)
    }
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            initViews()
        }
    }

    override fun finishWithSuccess(groupId: Long) {
        // Waits until the fragment is started before it touches the activity.
        lifecycleScope.launchWhenStarted {
            val result = Intent().apply {
                putExtra("groupIdForUpdate", groupId)
            }
            requireActivity().run {
                // The caller sees this code and the extra set above, not RESULT_OK.
                setResult(1002, result)
                finish()
            }
        }
    }

    private fun initViews() {
        setupDoneButton()
    }

    private fun setupDoneButton() {
        // Only called from initView inside launchWhenStarted, so the view exists; the !! throws if
        // done_button is missing from the layout.
        view?.findViewById<MaterialButton>(R.id.done_button)!!.setOnClickListener {
            presenter.onDoneButtonClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back is handled like Done, so leaving this screen goes through the same presenter path
        // that returns the group id.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onDoneButtonClicked()
        }
            .apply {
                isEnabled = true
            }
    }

    override fun onDestroy() {
        onBackPressedCallback.remove()
        super.onDestroy()
    }

    companion object
}
