/*
 * The fragment collects a name for a new sharing group and passes each edit, back press and
 * continue click to a Moxy presenter built from the navigation arguments. The presenter drives the
 * screen through the view callbacks below: it fills the name field, enables or disables the
 * continue button, bolds part of the subtitle, and either pops back or opens the company-details
 * screen with the group data. Each callback does its view work inside lifecycleScope.launch, tying
 * it to the fragment's lifecycle. The secure-window flag and the back handler are installed in
 * onCreate and undone in onDestroy.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialNewGroupView
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.SpannableTextUtils
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialNewGroupPresenter
import kotlinx.coroutines.launch
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialNewGroup :
    MvpAppCompatFragment(R.layout.create_team_trial_new_group), TeamTrialNewGroupView {

    private val args: CreateTeamTrialNewGroupArgs by navArgs()
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * The arguments are read only when the presenter is first created, and that presenter receives
     * all of the screen's user events.
     */
    private val presenter by moxyPresenter {
        CreateTeamTrialNewGroupPresenter(
            args.sharingKey,
            args.sharingGroupId,
            args.isExistingGroupForHost
        )
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops the window contents from appearing in screenshots or on non-secure
        // displays while the app's secure-screen setting is on.
        if (App.getInstance().isSecureScreenEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // Binding the callback to this fragment routes the system back press to
        // presenter.closeView while the fragment is active, so the presenter decides between
        // navigateUp and anything else.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.closeView()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        // The flag is cleared whether or not it was set, because it lives on the shared activity
        // window and would otherwise carry over to later screens.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onBackPressedCallback.remove()
        super.onDestroy()
    }

    override fun navigateToCompanyDetailsScreen(
        sharingType: String,
        sharingGroupId: Long,
        sharedGroupName: String,
        isExistingGroupForHost: Boolean
    ) {
        lifecycleScope.launch {
            val action =
                CreateTeamTrialNewGroupDirections.actionCreateTeamTrialNewGroupToCreateTeamTrialCompanyDetails(
                    sharingType, sharingGroupId, sharedGroupName, isExistingGroupForHost
                )
            findNavController().navigate(action)
        }
    }

    override fun formattingSubtitle() {
        lifecycleScope.launch {
            val subtitle =
                SpannableStringBuilder(getString(R.string.create_team_promo_screen_group_to_share_note))
            val boldString =
                getString(R.string.create_team_promo_screen_group_to_share_note_all_hosts)
            // The all-hosts string is styled bold inside the note, and the SPANNABLE buffer type
            // below keeps that span when the text is set.
            SpannableTextUtils.applySpan(
                subtitle,
                boldString,
                StyleSpan(Typeface.BOLD)
            )
            requireView().findViewById<AppCompatTextView>(R.id.group_note_text)
                .setText(subtitle, TextView.BufferType.SPANNABLE)
        }
    }

    override fun initView() {
        lifecycleScope.launch {

            requireView().findViewById<AppCompatImageView>(R.id.back_button)
                .setOnClickListener { presenter.closeView() }
            // The same id is looked up here as a TextView and later as a MaterialEditText, which
            // works because MaterialEditText is an EditText.
            requireView().findViewById<TextView>(R.id.group_name_edit_field)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // A null Editable is sent as an empty string, so the presenter receives a
                        // non-null name after every change.
                        presenter.onGroupNameChanged(s?.toString() ?: "")
                    }
                })
            requireView().findViewById<MaterialButton>(R.id.continue_button)
                .setOnClickListener { presenter.onCreateClicked() }
            requireView().findViewById<MaterialEditText>(R.id.group_name_edit_field)
                .requestFocus()
        }
    }

    override fun navigateUp() {
        lifecycleScope.launch {
            findNavController().navigateUp()
        }
    }

    override fun setGroupName(name: String) {
        lifecycleScope.launch {
            // Setting the text here fires the watcher from initView once that has run, so the
            // presenter is also told about the name it supplied.
            requireView().findViewById<MaterialEditText>(R.id.group_name_edit_field)
                .setText(name)
        }
    }

    /**
     * Only the button's enabled state changes; it stays visible either way.
     */
    override fun updateContinueButtonVisibility(enabled: Boolean) {
        lifecycleScope.launch {
            requireView().findViewById<MaterialButton>(R.id.continue_button).isEnabled =
                enabled
        }
    }
}
