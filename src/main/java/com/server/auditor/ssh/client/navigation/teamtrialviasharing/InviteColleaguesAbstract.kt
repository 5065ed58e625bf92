/*
 * Runs an abstract screen for inviting colleagues by email, choosing a member role, copying an
 * invitation link and toggling forced two-factor authentication. User input (text edits, spinner
 * choice, button and switch clicks, back presses) goes to one InviteColleaguesAbstractPresenter,
 * and the presenter answers through the InviteColleaguesView methods, which change widgets. Each
 * view callback wraps its work in lifecycleScope.launchWhenStarted, so updates sent before the
 * fragment is started wait until it is. initView must run before callbacks that use the adapter or
 * the clipboard, because it fetches the clipboard service and creates the adapter. Subclasses add
 * their own buttons through initAbstractButtons and react to a copy-link click through
 * onInviteAbstract.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.pnikosis.materialishprogress.ProgressWheel
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.InviteColleaguesView
import com.server.auditor.ssh.client.fragments.hostngroups.SpacingItemDecoration
import com.server.auditor.ssh.client.presenters.teamtrial.InviteColleaguesAbstractPresenter
import com.server.auditor.ssh.client.utils.UiMessages.SnackbarMaker
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.widget.ProgressButton
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

abstract class InviteColleaguesAbstract : MvpAppCompatFragment(R.layout.team_invite_colleagues), InviteColleaguesView {
    /**
     * The companion-object click handlers reach this presenter through the fragment instance they
     * are given.
     */
    private val presenter by moxyPresenter {
        InviteColleaguesAbstractPresenter()
    }
    /**
     * Stays null until initView runs. While it is null, copyInvitationLink does nothing, and the
     * copy button keeps the state it already has.
     */
    private var clipboardManager: ClipboardManager? = null

    /**
     * Spinner positions index straight into this array, so the spinner's entries must follow the
     * same order. For example, position 1 sends rolesList[1] to the presenter.
     */
    private val rolesList by lazy {
        resources.getStringArray(R.array.team_member_roles)
    }
    /**
     * Assigned only in setupRecyclerView. updateInvitingMembersList and
     * updateEmptyViewVisibility's caller assume it already exists.
     */
    private lateinit var adapter: TabletTrialAdapter
    /**
     * Registered in onCreate and removed in onDestroy, so back presses reach the presenter only
     * while this fragment exists.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Called last in initViews, after the shared widgets have their listeners.
     */
    abstract fun initAbstractButtons()
    /**
     * Called on each copy-link click, after the presenter has been told about the click.
     */
    abstract fun onInviteAbstract()


    private val memberRoleSelectedListener = object : AdapterView.OnItemSelectedListener {
        // When the selection is cleared, the presenter is not notified and keeps the last role it
        // received.
        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            presenter.onRoleSelected(rolesList[position])
        }
    }

    /**
     * On each edit, the presenter receives the field's full current text, read back from the view
     * rather than from the Editable argument.
     */
    private fun initInputField() {
        requireView().findViewById<TextView>(R.id.invite_member_input_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                presenter.onInputChanged(requireView().findViewById<TextInputEditText>(R.id.invite_member_input_field).text.toString())
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    private fun initCopyLinkButton() {
        requireView().findViewById<ProgressButton>(R.id.copy_invitation_link).setOnClickListener { view: View ->
            onCopyLinkClicked(this, view)
        }
    }

    /**
     * Wires every interactive widget. It needs requireView(), so it must run only after the view
     * exists, as initView's started-state coroutine ensures.
     */
    private fun initViews() {
        initCopyLinkButton()
        initInputField()
        initInviteButton()
        initSwitch2fa()
        requireView().findViewById<AppCompatSpinner>(R.id.member_role_spinner).onItemSelectedListener = memberRoleSelectedListener
        initAbstractButtons()
    }

    /**
     * Builds the invited-emails list: a fresh adapter, a SpacingItemDecoration made from the
     * team_entities_vertical_spacing dimension, and a vertical LinearLayoutManager.
     */
    private fun setupRecyclerView() {
        val dimen = resources.getDimensionPixelSize(R.dimen.team_entities_vertical_spacing)
        adapter = TabletTrialAdapter()
        requireView().findViewById<RecyclerView>(R.id.emails_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.emails_list).addItemDecoration(
            SpacingItemDecoration(
                0,
                dimen
            )
        )
        requireView().findViewById<RecyclerView>(R.id.emails_list).layoutManager =
            LinearLayoutManager(requireContext())

        // Sets the stub view to match the adapter's item count at setup time.
        updateEmptyViewVisibility(adapter.itemCount == 0)
    }

    override fun initDefaultRole(position: Int) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<AppCompatSpinner>(R.id.member_role_spinner).setSelection(position)
        }
    }

    override fun show2faErrorSection() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<AppCompatTextView>(R.id.error_title_2fa).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.alert_icon_2fa).visibility = View.VISIBLE
        }
    }

    override fun hide2faErrorSection() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<AppCompatTextView>(R.id.error_title_2fa).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.alert_icon_2fa).visibility = View.GONE
        }
    }

    override fun stop2faWheelSpinning() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<ProgressWheel>(R.id.progress_wheel_2fa).stopSpinning()
        }
    }

    override fun resetInvitationLinkButton() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<ProgressButton>(R.id.copy_invitation_link).setDefaultButtonState()
        }
    }

    override fun set2faSwitcherAsUnchecked() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).isChecked = false
        }
    }

    override fun disable2faSwitcher() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).isEnabled = false
        }
    }

    /**
     * The stub is visible only when the list is empty. For example, isEmpty=true shows it and
     * false sets it to GONE.
     */
    fun updateEmptyViewVisibility(isEmpty: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<View>(R.id.invite_member_stub_view).visibility = if (isEmpty) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun start2faWheelSpinning() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<ProgressWheel>(R.id.progress_wheel_2fa).spin()
        }
    }

    override fun updateInviteButtonState(isEnabled: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<MaterialButton>(R.id.invite_button).isEnabled = isEnabled
        }
    }

    override fun set2faSwitcherAsChecked() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).isChecked = true
        }
    }

    /**
     * Replaces the adapter's whole contents with the given list and redraws every row with
     * notifyDataSetChanged.
     */
    override fun updateInvitingMembersList(list: MutableList<InvitingMember>) {
        lifecycleScope.launchWhenStarted {
            updateEmptyViewVisibility(list.isEmpty())
            adapter.invitingMembers.clear()
            adapter.invitingMembers.addAll(list)
            adapter.notifyDataSetChanged()

            // Only a list of exactly one member triggers the scroll, meaning the first one added.
            // The scroll distance is twice the scroll view's height, so a 900 px tall view is
            // asked to scroll by 1800 px.
            if (list.size == 1) {
                val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                val deltaY = nestedScrollView.height * 2
                nestedScrollView.smoothScrollBy(0, deltaY)
            }
        }
    }

    override fun showTeamInvitationLinkUnknownError() {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    /**
     * Order matters here. The clipboard is fetched and the adapter built before initViews attaches
     * listeners. Then the input field takes focus and the keyboard is requested with
     * SHOW_IMPLICIT.
     */
    override fun initView() {
        lifecycleScope.launchWhenStarted {
            clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            setupRecyclerView()
            initViews()
            // focus input field and show keyboard
            requireView().findViewById<TextInputEditText>(R.id.invite_member_input_field).requestFocus()
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(view?.findViewById<View>(R.id.invite_member_input_field), InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun showNetworkError() {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun enable2faSwitcher() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).isEnabled = true
        }
    }

    /**
     * The button switches to its complete state only when a clipboard manager exists. Without one,
     * the button stays in the indeterminate state set by onCopyLinkClicked.
     */
    override fun copyInvitationLink(linkUrl: String) {
        lifecycleScope.launchWhenStarted {
            clipboardManager?.let {
                it.setPrimaryClip(ClipData.newPlainText("TeamMemberInvitationLink", linkUrl))
                requireView().findViewById<ProgressButton>(R.id.copy_invitation_link).setCompleteButtonState()
            }
        }
    }

    /**
     * The wait time is formatted with formatAsMmSs and inserted into the throttling message
     * template.
     */
    override fun showThrottlingError(seconds: Int) {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    seconds.formatAsMmSs()
                )
            )
        }
    }

    /**
     * Uses the nullable view, so nothing is shown if the fragment's view is already gone when the
     * coroutine runs.
     */
    override fun showErrorSnackBar(errorMessage: String) {
        lifecycleScope.launchWhenStarted {
            view?.let {
                SnackbarMaker.make(it.context, it, errorMessage, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The fragment is the callback's lifecycle owner. The callback is enabled at once, so the
     * presenter, not the default back handling, decides what a back press does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }.apply {
            isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback.remove()
    }


    /**
     * Sends the field's current text to the presenter. Any clearing of the field happens only when
     * the presenter calls clearInviteField.
     */
    private fun initInviteButton() {
        requireView().findViewById<MaterialButton>(R.id.invite_button).setOnClickListener { view: View ->
            onInviteClicked(this, view)
        }
    }

    private fun initSwitch2fa() {
        requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).setOnClickListener { view: View ->
            onSwitch2faClicked(this, view)
        }
    }

    override fun clearInviteField() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextInputEditText>(R.id.invite_member_input_field).setText(null)
        }
    }

    fun updateContinueButtonLabel(label: String) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextView>(R.id.continue_button).text = label
        }
    }



    /**
     * The click handlers take the fragment as an explicit argument and reach its private presenter
     * through it.
     */
    companion object {

        @JvmStatic
        private fun onSwitch2faClicked(
            abstract: InviteColleaguesAbstract,
            view: View
        ) {
            // isChecked already holds the state the click produced, so the presenter receives the
            // new switch value.
            abstract.presenter.onTwoFactorSwitchChanged(abstract.requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).isChecked)
            // Prepares the error title and its click action in advance; show2faErrorSection only
            // makes it visible. If the switch is now on, the title says enabling failed and a tap
            // retries. If it is off, the title says disabling failed and a tap calls
            // onResetLinkClicked.
            if (abstract.requireView().findViewById<SwitchCompat>(R.id.switch_2fa_forced).isChecked) {
                val title = abstract.getString(R.string.could_not_enable_forced_2fa)
                // Flag 0 is HtmlCompat's legacy mode, so markup in the string resource is rendered
                // as styled text.
                abstract.requireView().findViewById<AppCompatTextView>(R.id.error_title_2fa).text = HtmlCompat.fromHtml(title, 0)
                abstract.requireView().findViewById<AppCompatTextView>(R.id.error_title_2fa).setOnClickListener {
                    onRetryClicked(abstract, it)
                }
            } else {
                val title = abstract.getString(R.string.could_not_disable_forced_2fa)
                abstract.requireView().findViewById<AppCompatTextView>(R.id.error_title_2fa).text = HtmlCompat.fromHtml(title, 0)
                abstract.requireView().findViewById<AppCompatTextView>(R.id.error_title_2fa).setOnClickListener {
                    onResetClicked(abstract, it)
                }
            }
        }

        @JvmStatic
        private fun onRetryClicked(
            abstract: InviteColleaguesAbstract,
            view: View
        ) {
            abstract.presenter.onRetryClicked()
        }

        @JvmStatic
        private fun onInviteClicked(
            abstract: InviteColleaguesAbstract,
            view: View
        ) {
            abstract.presenter.onInviteClicked(abstract.requireView().findViewById<TextInputEditText>(R.id.invite_member_input_field).text.toString())
        }

        @JvmStatic
        private fun onResetClicked(
            abstract: InviteColleaguesAbstract,
            view: View
        ) {
            abstract.presenter.onResetLinkClicked()
        }

        @JvmStatic
        private fun onCopyLinkClicked(
            abstract: InviteColleaguesAbstract,
            view: View
        ) {
            // The button goes into its spinning state before the presenter is told, so the user
            // sees progress while the link is obtained. copyInvitationLink or
            // resetInvitationLinkButton later ends that state.
            abstract.requireView().findViewById<ProgressButton>(R.id.copy_invitation_link).setIndeterminateButtonState()
            abstract.presenter.onCopyLinkClicked()
            abstract.onInviteAbstract()
        }
    }
}
