package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R

/**
 * Asked after a log-in whose team waits to be set up: what becomes of the personal data. Moving it
 * into the team is confirmed first; each answer hands the log-in's answer back under
 * "team_setup_request_result_key", and the log-in goes on with it.
 */
class TeamSetupRequest : Fragment(R.layout.team_setup_request) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.team_setup_first_action).setOnClickListener(TeamSetupFirstClickListener(this))
        view.findViewById<View>(R.id.team_setup_second_action).setOnClickListener(TeamSetupSecondClickListener(this))
        view.findViewById<View>(R.id.team_setup_third_action).setOnClickListener(TeamSetupThirdClickListener(this))
    }

    private fun finishWithResult() {
        val navController = findNavController()
        val authResponseModel = TeamSetupRequestArgs.fromBundle(requireArguments()).authResponseModel
        navController.previousBackStackEntry?.savedStateHandle?.set("team_setup_request_result_key", authResponseModel)
        navController.navigateUp()
    }

    object DialogActions {
        @JvmStatic
        fun onDialogActionClick(request: TeamSetupRequest, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            request.finishWithResult()
        }

        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.cancel()
    }

    companion object {
        @JvmStatic
        fun onFirstActionClick(request: TeamSetupRequest, view: View) {
            AlertDialog.Builder(request.requireContext())
                .setTitle(R.string.team_setup_merge)
                .setMessage(R.string.team_setup_message)
                .setPositiveButton(R.string.ok, TeamSetupDialogActionListener(request))
                .setNegativeButton(R.string.cancel, TeamSetupDialogClickListener.instance)
                .show()
        }

        @JvmStatic
        fun onSecondActionClick(request: TeamSetupRequest, view: View) = request.finishWithResult()

        @JvmStatic
        fun onThirdActionClick(request: TeamSetupRequest, view: View) = request.finishWithResult()
    }
}
