/*
 * Collects a team name for a team trial started from sharing, then hands control to a loading or
 * account-creation screen. A Moxy presenter is built from the navigation arguments, and the text,
 * back and continue events are routed to it. The presenter drives the fragment back through these
 * view methods. Each view method launches on lifecycleScope, so it runs on the main thread and
 * only while the fragment is alive. Secure-screen mode and back handling are set up in onCreate
 * and undone in onDestroy.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialView
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialCompanyDetailsPresenter
import kotlinx.coroutines.launch
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialCompanyDetails :
    MvpAppCompatFragment(R.layout.create_team_trial_company_details),
    CreateTeamTrialView {

    companion object

    private val args: CreateTeamTrialCompanyDetailsArgs by navArgs()

    /**
     * moxyPresenter creates the presenter lazily, so the navigation arguments are only read when
     * the presenter is first used.
     */
    private val presenter by moxyPresenter {
        CreateTeamTrialCompanyDetailsPresenter(
            args.sharingKey,
            args.sharingGroupId,
            args.groupNameKey,
            args.isExistingGroupForHost
        )
    }

    /**
     * Assigned in onCreate and removed in onDestroy, so it is only valid between those two calls.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * The continue button is enabled or disabled, not hidden. The cast to a non-null type needs
     * the fragment's view to exist when this runs.
     */
    override fun updateContinueButtonVisibility(isVisible: Boolean) {
        lifecycleScope.launch {
            (view?.findViewById<View>(R.id.continue_button) as MaterialButton).isEnabled = isVisible
        }
    }

    override fun setTeamName(name: String) {
        lifecycleScope.launch {
            (view?.findViewById<View>(R.id.person_name_edit_field) as MaterialEditText).setText(name)
        }
    }

    /**
     * The four sharing values and the team name are packed into one CreateTeamTrialSharingData for
     * the loading screen. The team name is passed on as companyName.
     */
    override fun navigateToLoadingScreen(
        sharingType: String,
        sharingGroupId: Long,
        sharingGroupName: String,
        teamName: String,
        isExistingGroupForHost: Boolean
    ) {
        lifecycleScope.launch {
            findNavController().navigate(
                CreateTeamTrialCompanyDetailsDirections.actionCreateTeamTrialCompanyDetailsToCreateTeamTrialLoading(
                    CreateTeamTrialSharingData(
                        sharingType = sharingType,
                        sharingGroupId = sharingGroupId,
                        sharingGroupName = sharingGroupName,
                        companyName = teamName,
                        isExistingGroupForHost = isExistingGroupForHost
                    )
                )
            )
        }
    }

    /**
     * Registers the listeners once. The presenter is expected to call this only after the layout
     * has been inflated.
     */
    override fun initView() {
        lifecycleScope.launch {
            (view?.findViewById<View>(R.id.person_name_edit_field) as TextView)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?,
                                                   start: Int,
                                                   count: Int,
                                                   after: Int) { }

                    override fun onTextChanged(s: CharSequence?,
                                               start: Int,
                                               before: Int,
                                               count: Int) { }

                    // A null Editable is sent as an empty string, so the presenter always gets
                    // text. Text set through setTeamName also reaches the presenter here if the
                    // watcher is already attached.
                    override fun afterTextChanged(p0: Editable?) {
                        presenter.onTeamNameEntered(p0?.toString() ?: String())
                    }

                })

            (view?.findViewById<View>(R.id.back_button) as AppCompatImageView).setOnClickListener {
                // This button and the system back callback both go through the presenter, so the
                // same back logic applies to either route.
                presenter.onBackPressed()
            }

            (view?.findViewById<View>(R.id.continue_button) as MaterialButton).setOnClickListener {
                presenter.onContinueButtonClicked()
            }
        }
    }

    override fun navigateUp() {
        lifecycleScope.launch {
            findNavController().navigateUp()
        }
    }

    override fun navigateToCreateAccountScreen(
        sharingType: String,
        sharingGroupId: Long,
        sharingGroupName: String,
        teamName: String,
        isExistingGroupForHost: Boolean
    ) {
        // Unlike the loading route, the values are passed as separate navigation arguments.
        lifecycleScope.launch {
            findNavController().navigate(
                CreateTeamTrialCompanyDetailsDirections.actionCreateTeamTrialCompanyDetailsToCreateTeamTrialAccount(
                    sharingType,
                    sharingGroupId,
                    sharingGroupName,
                    teamName,
                    isExistingGroupForHost
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the app's secure-screen setting is on, FLAG_SECURE blocks screenshots and display
        // on non-secure outputs while this screen is shown.
        if (App.getInstance().isSecureScreenEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // Tying the callback to this fragment's lifecycle makes system back go to the presenter
        // instead of popping the back stack directly.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                presenter.onBackPressed()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        // Clears FLAG_SECURE on the activity window whether or not this fragment set it.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onBackPressedCallback.remove()
        super.onDestroy()
    }
}
