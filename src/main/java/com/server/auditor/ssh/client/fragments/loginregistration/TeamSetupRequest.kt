package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Asked after a log-in whose team waits to be set up: what becomes of the personal data. Moving it
 * into the team is confirmed first, and the log-in's first sync then shares it; moving or keeping
 * it tells the account API that the team is set up, while deciding later leaves the question to the
 * next log-in.
 * Each answer hands the log-in's answer back under "team_setup_request_result_key", and the log-in
 * goes on with it.
 */
class TeamSetupRequest : Fragment(R.layout.team_setup_request) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.team_setup_first_action).setOnClickListener(TeamSetupMergeClickListener(this))
        view.findViewById<View>(R.id.team_setup_second_action).setOnClickListener(TeamSetupKeepClickListener(this))
        view.findViewById<View>(R.id.team_setup_third_action).setOnClickListener(TeamSetupLaterClickListener(this))
    }

    /** Tells the account API, with the log-in's API key, that the team is set up, then goes on. */
    private fun finishSetup(movePersonalData: Boolean) {
        val apiKey = TeamSetupRequestArgs.fromBundle(requireArguments()).authResponseModel.apiKey
        App.getInstance().preferences.edit().putBoolean("team_setup_move_personal_data", movePersonalData).apply()
        lifecycleScope.launch {
            try {
                RetrofitHelper.getAccountRestInterface().finishTeamSetup("ApiKey ${apiKey?.username}:${apiKey?.authorization}",
                    JsonObject().apply { addProperty("move_personal_data", movePersonalData) })
            } catch (e: IOException) {
                CrashReporter.report(e)
            }
            finishWithResult()
        }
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
            request.finishSetup(true)
        }

        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.cancel()
    }

    companion object {
        @JvmStatic
        fun onMergeClick(request: TeamSetupRequest, view: View) {
            AlertDialog.Builder(request.requireContext())
                .setTitle(R.string.team_setup_merge)
                .setMessage(R.string.team_setup_message)
                .setPositiveButton(R.string.ok, TeamSetupDialogActionListener(request))
                .setNegativeButton(R.string.cancel, TeamSetupDialogClickListener.instance)
                .show()
        }

        @JvmStatic
        fun onKeepClick(request: TeamSetupRequest, view: View) = request.finishSetup(false)

        @JvmStatic
        fun onLaterClick(request: TeamSetupRequest, view: View) = request.finishWithResult()
    }
}
