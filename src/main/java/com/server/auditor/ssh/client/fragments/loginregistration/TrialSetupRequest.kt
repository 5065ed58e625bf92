/*
 * Shows a trial setup screen whose login button, sync switch and back press are all forwarded to a
 * TrialSetupRequestPresenter, which then drives the screen through TrialSetupView callbacks.
 * initView wires those listeners and hides or shows the SFTP promo line, and finishTrialSetup
 * hands a boolean result to the previous screen and navigates up.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.auth.TrialSetupView
import com.server.auditor.ssh.client.presenters.auth.TrialSetupRequestPresenter
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class TrialSetupRequest : MvpAppCompatFragment(R.layout.activity_lucky_login), TrialSetupView {

    private var onBackPressedCallback: OnBackPressedCallback? = null

    private val presenter by moxyPresenter { TrialSetupRequestPresenter() }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered disabled and bound to this fragment's lifecycle, so the dispatcher drops it
        // when the fragment is destroyed; enabling it lets the presenter replace the default back
        // handling.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.onBackPressed()
        }
        onBackPressedCallback?.isEnabled = true
    }

    override fun initView() {
        // Deferring to the started state means requireView has a view to return, even if the
        // presenter calls initView earlier.
        lifecycleScope.launchWhenStarted {
            setupListeners()
            requireView().findViewById<View>(R.id.sftp_client_promo_line).visibility =
                if (ApplicationInfoProvider().shouldHideSftpPromo()) View.GONE else View.VISIBLE
        }
    }

    override fun finishTrialSetup(result: Boolean) {
        // If the fragment is stopped, the result and navigation wait until it is started again.
        lifecycleScope.launchWhenStarted {
            findNavController().let { navController ->
                // Hand the result back to the screen that opened this one
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "trial_setup_request_result_key", result
                )
                // The result is stored before navigating up, so the caller can read the key once
                // it is back on top.
                navController.navigateUp()
            }
        }
    }

    /**
     * Dismissal needs no change to this view.
     */
    override fun onSetupDismissed() = Unit

    private fun setupListeners() {
        requireView()
            .findViewById<MaterialButton>(R.id.login_button)
            .setOnClickListener { presenter.onLoginClicked() }
        requireView()
            .findViewById<SwitchCompat>(R.id.syncSwitch)
            .setOnCheckedChangeListener { _, isChecked -> presenter.onSyncToggled(isChecked) }
    }

    companion object {
        /**
         * Static entry points that call the same presenter methods as the listeners; the button
         * and view arguments are ignored.
         */
        @JvmStatic
        fun onTrialSetupCheckedChanged(request: TrialSetupRequest, button: CompoundButton, isChecked: Boolean) =
            request.presenter.onSyncToggled(isChecked)

        @JvmStatic
        fun onTrialSetupClick(request: TrialSetupRequest, view: View) = request.presenter.onLoginClicked()
    }
}
