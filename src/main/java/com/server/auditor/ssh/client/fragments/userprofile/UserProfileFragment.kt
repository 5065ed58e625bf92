/*
 * Builds the account screen: subscription status, sync and reload controls, cloud-import
 * shortcuts, two-factor state, and email, password and logout flows. Account data comes from an
 * activity-scoped UserProfileViewModel, held as presenter, as a LiveData of UserAccount;
 * userAccountObserver sorts each value by subtype into show* helpers, several of which hand the
 * work to coroutine classes run under lifecycleScope. The presenter calls back through the
 * overridden interface methods, and most of them defer view work with launchWhenStarted or
 * launchWhenCreated, so requireView() runs only once the lifecycle reaches that state. Child
 * screens start through four result launchers, whose results become toasts or snackbars. The
 * enabled and disabled text color resource ids stay 0 until scrollToPage stores them, and
 * ContextCompat.getColor cannot resolve id 0, so tinting must come after that call.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils
import com.server.auditor.ssh.client.billing.BillingStateViewModel
import com.server.auditor.ssh.client.fragments.base.BaseFragment
import com.server.auditor.ssh.client.iaas.base.CloudServersActivity
import com.server.auditor.ssh.client.interfaces.SnippetEditListener
import com.server.auditor.ssh.client.models.ApiKeyAccount
import com.server.auditor.ssh.client.models.BasicAccount
import com.server.auditor.ssh.client.models.EnterpriseAccount
import com.server.auditor.ssh.client.models.ExpiredAccount
import com.server.auditor.ssh.client.models.ExpiredAccountState
import com.server.auditor.ssh.client.models.ExpiringAccountState
import com.server.auditor.ssh.client.models.GithubStudentAccount
import com.server.auditor.ssh.client.models.GithubTeacherAccount
import com.server.auditor.ssh.client.models.PremiumWithTeamTrialAccount
import com.server.auditor.ssh.client.models.TeamTrialAccount
import com.server.auditor.ssh.client.models.TrialAccount
import com.server.auditor.ssh.client.models.UserAccount
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.RequireTwoFactorAuthActivity
import com.server.auditor.ssh.client.navigation.TermiusTrialExpiredActivity
import com.server.auditor.ssh.client.navigation.shouldShowExpiredScreen
import com.server.auditor.ssh.client.navigation.totp.PlainTwoFactorAuthArgs
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.settings.UnsyncedLogoutActivity
import com.server.auditor.ssh.client.storage.sso.IsSSOConnectedRepository
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider
import com.server.auditor.ssh.client.utils.ThemeUtils
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import com.server.auditor.ssh.client.utils.dialogs.DialogBuilderHelper
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import com.server.auditor.ssh.client.views.AccountScreenPresenter
import com.server.auditor.ssh.client.views.SessionActions
import kotlinx.coroutines.delay

/**
 * The fragment is the view side for the presenter: SessionActions and the other implemented
 * interfaces supply the override methods below, which the presenter and the sync service call.
 */
class UserProfileFragment : BaseFragment(), SnippetEditListener, SyncCallbackResultReceiver,
    SessionActions {
    /**
     * Used for screens whose result does not matter here, the cloud-server import and the
     * unsynced-logout screen, so the callback is empty.
     */
    private val genericLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Only RESULT_OK produces the success snackbar; a cancelled or failed email change returns
     * silently.
     */
    private val emailChangeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            showSuccessfullyChangedEmail()
        }
    }

    /**
     * Same pattern as the email launcher; the wording of the message depends on whether SSO is
     * connected, see showSuccessfullyChangedPassword.
     */
    private val passwordChangeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            showSuccessfullyChangedPassword()
        }
    }

    // Result codes reported by RequireTwoFactorAuthActivity
    private val twoFactorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code, including a plain cancel, is ignored, so the status label is left
        // for the presenter to update.
        when (it.resultCode) {
            RequireTwoFactorAuthActivity.RESULT_TWO_FACTOR_DISABLED -> showTwoFactorDisabledSuccessfullyMessage()
            RequireTwoFactorAuthActivity.RESULT_TWO_FACTOR_ENABLED -> showTwoFactorEnabledSuccessfullyMessage()
        }
    }

    /**
     * Runs on every account emission. The team manager layout is hidden first, so each branch
     * starts from a known state. Kotlin's when takes the first matching is-branch, so if one of
     * these types extends an earlier one, the earlier branch wins and the order of the branches
     * matters. ApiKeyAccount changes nothing beyond that hidden layout.
     */
    private val userAccountObserver = Observer<UserAccount> { userAccount ->
        hideTeamUI()
        when (userAccount) {
            is BasicAccount -> showLoadingState()
            is ApiKeyAccount -> {
            }
            is ExpiringAccountState -> {
                showLoadingState()
                showPremiumAccountUI(userAccount)
            }
            is TeamTrialAccount -> {
                // showLoadingState queues the info section as visible and sets the bar to
                // indeterminate. hideLoadingState then clears the indeterminate state at once. The
                // later visibility(false) is queued after the true, so the section ends hidden,
                // while the team trial details are filled in by their own coroutine.
                showLoadingState()
                showTeamTrialUI(userAccount)
                hideLoadingState()
                updateSubscriptionInfoSectionVisibility(false)
            }
            is TrialAccount -> {
                showLoadingState()
                // The trial coroutine receives the remaining time split into days, hours and
                // minutes, plus a progress percentage, for the expiry text and the bar.
                showSubscriptionInfo(
                    userAccount.isAuthenticated,
                    userAccount.daysLeft,
                    userAccount.hoursLeft,
                    userAccount.minutesLeft,
                    userAccount.progress
                )
                // With a team name, the trial title is replaced by the team trial title and the
                // buy and restore controls are hidden. With an empty name, the plain trial
                // presentation stays.
                if (userAccount.teamName.isNotEmpty()) {
                    showTeamName(userAccount.teamName)
                    hideSubscribeButtons()
                }
            }
            is PremiumWithTeamTrialAccount -> {
                // The feature flag is read anew on each emission, so the team trial part appears
                // only while the flag is on.
                val isTeamTrialEnabled = ApplicationInfoProvider().isTeamTrialEnabled()
                updateSubscriptionInfoSectionVisibility(true)
                showPremiumAccountUI(userAccount.premiumAccount)
                if (isTeamTrialEnabled) {
                    showTeamTrialUI(userAccount.teamTrialAccount)
                }
            }
            is ExpiredAccount -> {
                updateSubscriptionInfoSectionVisibility(true)
                // ExpiredAccount values go through showTeamMemberUI, which may also open the
                // expired screen once when daysLeft is negative.
                showTeamMemberUI(userAccount)
            }
            is EnterpriseAccount -> {
                showLoadingState()
                showTeamOwnerUI(userAccount)
            }
            is GithubStudentAccount -> {
                updateSubscriptionInfoSectionVisibility(true)
                showStudentAccountUI(userAccount)
            }
            is GithubTeacherAccount -> {
                updateSubscriptionInfoSectionVisibility(true)
                showTeacherAccountUI(userAccount)
            }
            is ExpiredAccountState -> {
                showLoadingState()
                hideTeamUI()
                showExpiredAccountUI()
            }
        }
    }

    /**
     * Assigned in onCreate. Reading it earlier, for example from a field initializer, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AccountScreenPresenter
    /**
     * Holds the logout progress dialog from onExperimentalLogoutConfirmed so that onDestroy and
     * hideProgressDialog can dismiss it. A second confirmation replaces the reference.
     */
    private var progressDialog: ProgressDialogBuilder? = null
    /**
     * Latch for showTeamMemberUI. It becomes true only when shouldShowExpiredScreen reports true,
     * and then later calls skip that check.
     */
    var isTrialExpiredShown: Boolean = false
    override fun getTitleResId(): Int = R.string.user_info_title
    /**
     * These are color resource ids, not ARGB values, and they are resolved through
     * ContextCompat.getColor when applied.
     */
    private var enabledTextColor: Int = 0
    private var disabledTextColor: Int = 0
    /**
     * Built once per fragment instance from the application object and queried only when the
     * password-change message is chosen.
     */
    private val ssoConnectedRepository: IsSSOConnectedRepository = IsSSOConnectedRepository(App.getInstance())

    /**
     * Fills the progress bar and the two expiry labels. The bar max is fixed at 100, so
     * totalProgress acts as a percentage, and ProgressBar clamps anything outside 0..100. Example:
     * totalDays=2, totalProgress=40 gives a red bar at 40 and the days-before-expiry text. A
     * negative totalDays switches both labels to "expired" and binds the buy buttons instead.
     */
    private fun showSubscriptionExpiry(
        totalDays: Long,
        totalHours: Long,
        totalMinutes: Long,
        totalProgress: Int
    ) {
        // Zero still counts as active: days=0 falls through to the hour and minute texts in
        // getExpiryText.
        if (totalDays >= 0) {
            val expiryText = getExpiryText(totalDays, totalHours, totalMinutes)
            requireView().findViewById<ProgressBar>(R.id.subscription_progress_bar).let {
                it.max = 100
                it.progress = totalProgress
                tintExpiryProgress(it, totalDays)
            }
            requireView().findViewById<TextView>(R.id.textViewToday).let {
                it.setTextColor(
                    ThemeUtils.resolveColorAttr(
                        context,
                        R.attr.clickableLayoutDescriptionColor
                    )
                )
                it.text = expiryText
            }
            requireView().findViewById<TextView>(R.id.team_subscription_renewal_info_title).let {
                it.text = expiryText
            }
        } else {
            requireView().findViewById<TextView>(R.id.textViewToday).let {
                it.setTextColor(Color.RED)
                it.setText(R.string.expired)
            }
            requireView().findViewById<TextView>(R.id.team_subscription_renewal_info_title)
                .setText(R.string.expired)
            // The loading state is cleared only on this expired path; on the active path the bar
            // keeps whatever indeterminate state it had.
            hideLoadingState()
            bindBuyButtons()
        }
    }

    /**
     * Writes the three price labels synchronously with no lifecycle deferral, so it needs the view
     * to exist when the presenter calls it.
     */
    override fun showConfirmDialog(monthlyPrice: String, yearlyPrice: String, saveTitle: String) {
        requireView().findViewById<TextView>(R.id.monthly_price_value_title).let {
            it.text = monthlyPrice
        }
        requireView().findViewById<TextView>(R.id.yearly_price_value_title).let {
            it.text = yearlyPrice
        }
        requireView().findViewById<TextView>(R.id.save_title).let {
            it.text = saveTitle
        }
    }

    /**
     * Hides the whole buy section and the restore link once the fragment is started.
     */
    fun hideSubscribeButtons() {
        lifecycleScope.launchWhenStarted {
            hideSubscriptionSection()
            requireView().findViewById<TextView>(R.id.restore_subscription).visibility = View.GONE
        }
    }

    /**
     * The presenter is told first so it can decide whether the buttons are shown; each call
     * replaces the previous click listeners instead of adding more.
     */
    private fun bindBuyButtons() {
        presenter.onBuyButtonVisibilityRequest()
        requireView().findViewById<LinearLayout>(R.id.monthly_subscription_button).let {
            it.setOnClickListener {
                presenter.onMonthlyBuyButtonClicked()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.yearly_subscription_button).let {
            it.setOnClickListener {
                presenter.onYearlyBuyButtonClicked()
            }
        }
    }

    /**
     * Every child of sync_now_layout is cast to TextView, so a child of any other type throws
     * ClassCastException. The layout is looked up again on each pass of the loop. All four
     * controls are painted in the disabled color here, but the reload button is left enabled.
     */
    fun bindActionButtons() {
        requireView().findViewById<LinearLayout>(R.id.sync_now_layout).let {
            for (i in 0 until it.childCount) {
                requireView().findViewById<LinearLayout>(R.id.sync_now_layout).getChildAt(i).let {
                    (it as TextView).setTextColor(
                        ContextCompat.getColor(
                            requireContext(), disabledTextColor
                        )
                    )
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.sync_now_layout).setOnClickListener {
            presenter.onSyncButtonClicked()
        }

        requireView().findViewById<TextView>(R.id.reload_button).let {
            it.isEnabled = true
            it.setTextColor(ContextCompat.getColor(requireContext(), disabledTextColor))
            it.setOnClickListener {
                presenter.onReloadDataButtonClicked()
            }
        }

        requireView().findViewById<TextView>(R.id.importAWSLinLay).let {
            it.setTextColor(ContextCompat.getColor(requireContext(), disabledTextColor))
            it.setOnClickListener {
                presenter.onImportAWSButtonClicked()
            }
        }

        requireView().findViewById<TextView>(R.id.importDigitalOceanLinLay).let {
            it.setTextColor(ContextCompat.getColor(requireContext(), disabledTextColor))
            it.setOnClickListener {
                presenter.onImportDigitalOceanButtonClicked()
            }
        }
    }

    /**
     * Runs from hideSubscriptionSection, so it repeats each time the buy section is hidden.
     * Re-setting the listeners replaces the old ones, and observeSubscriptionState clears its
     * previous observer, so repeats do not stack.
     */
    private fun initSyncButtons() {
        requireView().findViewById<LinearLayout>(R.id.sync_now_layout).setOnClickListener {
            presenter.onSyncButtonClicked()
        }
        observeSubscriptionState()
        requireView().findViewById<TextView>(R.id.reload_button).setOnClickListener {
            presenter.onReloadDataButtonClicked()
        }
        requireView().findViewById<TextView>(R.id.importAWSLinLay).setOnClickListener {
            presenter.onImportAWSButtonClicked()
        }
        requireView().findViewById<TextView>(R.id.importDigitalOceanLinLay).setOnClickListener {
            presenter.onImportDigitalOceanButtonClicked()
        }
    }

    /**
     * Enables or disables the reload button and paints it in the matching stored color; the change
     * waits until the fragment is started.
     */
    override fun setVisible(visible: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextView>(R.id.reload_button).let {
                it.isEnabled = visible
                if (visible) {
                    it.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            enabledTextColor
                        )
                    )
                } else {
                    it.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            disabledTextColor
                        )
                    )
                }
            }
        }
    }

    /**
     * Starts the cloud-server import with the action string "action_aws" after logging the
     * analytics event; the result is dropped by genericLauncher.
     */
    override fun enableSubmit() {
        AnalyticsTracker.getInstance().trackCloudServersImport(AnalyticsEvent.CloudProvider.AWS)
        val intent = Intent(context, CloudServersActivity::class.java)
        intent.action = "action_aws"
        genericLauncher.launch(intent)
    }

    /**
     * Same flow as enableSubmit with the action "action_do" and the DigitalOcean analytics value.
     */
    override fun openDigitalOceanImport() {
        AnalyticsTracker.getInstance().trackCloudServersImport(AnalyticsEvent.CloudProvider.DIGITAL_OCEAN)
        val intent = Intent(context, CloudServersActivity::class.java)
        intent.action = "action_do"
        genericLauncher.launch(intent)
    }

    /**
     * Opens the trial-expired screen once the fragment is started, using the context available at
     * that moment.
     */
    override fun disableSubmit() {
        lifecycleScope.launchWhenStarted {
            TermiusTrialExpiredActivity.companion.openTrialExpiredScreen(requireContext())
        }
    }

    /**
     * Stores the color ids used by every later enable or disable tint; nothing is repainted here.
     */
    override fun scrollToPage(enabledTextColor: Int, disabledTextColor: Int) {
        this.enabledTextColor = enabledTextColor
        this.disabledTextColor = disabledTextColor
    }

    /**
     * Does nothing if the view is gone when the coroutine runs.
     */
    override fun showSubscriptionAlreadyPurchasedSnackBar() {
        lifecycleScope.launchWhenCreated {
            view?.let {
                UiMessages.SnackbarMaker
                    .makeWarningSnackbar(requireContext(), it, R.string.subscription_purchased_already, 0)
                    .show()
            }
        }
    }

    /**
     * The ViewModel is scoped to the host activity, so other fragments of that activity share it
     * and it survives configuration changes. create(this) must come before onIsSyncStateInit and
     * before onCreateView, which uses the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ViewModelProvider(requireActivity()).get(UserProfileViewModel::class.java)
        presenter.create(this)
        presenter.onIsSyncStateInit()
    }

    /**
     * Shows the buy section once the fragment is created; navigateBack hides it again.
     */
    override fun updateBadge() {
        lifecycleScope.launchWhenCreated {
            requireView().findViewById<ConstraintLayout>(R.id.buy_subscription_layout).visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a true value hides the buy section; null and false leave it alone. LiveData
        // delivers to this observer only while the view lifecycle is at least STARTED, so
        // requireView inside hideSubscriptionSection runs after the view exists.
        ViewModelProvider(requireActivity()).get(BillingStateViewModel::class.java)
            .subscriptionPurchased.observe(viewLifecycleOwner) { isPurchased ->
                if (isPurchased == true) {
                    hideSubscriptionSection()
                }
            }

        // Asked of the presenter before the layout is inflated and before any button is tinted.
        presenter.onThemeColorsRequested()

        // The inflated user_info_fragment layout is passed to the base class's wrapContentView
        // together with an outer scroll layout and a top-margin dimension; the returned view
        // becomes the fragment's root.
        val view =
            wrapContentView(
                inflater.inflate(
                    R.layout.user_info_fragment,
                    container,
                    false
                ), R.layout.base_scroll_fragment_with_bg, R.dimen.layout_util_no_top_margin
            )

        return view
    }

    override fun onDestroy() {
        // Dismisses a logout progress dialog that is still showing so it does not outlive the
        // fragment's window.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Shown only when a view exists; a warning snackbar about no subscription being found.
     */
    override fun resetForm() {
        view?.let {
            UiMessages.SnackbarMaker
                .makeWarningSnackbar(
                    requireContext(),
                    it,
                    R.string.no_subscription_found_snackbar,
                    0
                )
                .show()
        }
    }

    /**
     * Runs on each return to the screen, including after every child activity closes, so account
     * data and sync helper state are refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        presenter.refreshUserAccountData()
        presenter.initSyncServiceHelper()
        presenter.onUpdateViews()
    }

    override fun onServiceCallback(resultCode: Int, data: Bundle?) {
        // Callbacks without a Bundle are dropped and never reach the presenter.
        data?.let {
            presenter.onServiceCallback(resultCode, data)
        }
    }

    /**
     * Refreshes the views, wires each action to its presenter method, then runs the
     * change-password button coroutine.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onUpdateViews()

        requireView().findViewById<LinearLayout>(R.id.user_2fa_layout_item).setOnClickListener {
            presenter.onChange2faState()
        }

        requireView().findViewById<TextView>(R.id.buttonLogout).setOnClickListener {
            presenter.onLogoutButtonClicked()
        }

        requireView().findViewById<LinearLayout>(R.id.verifyEmailLayout).setOnClickListener {
            presenter.onVerifyEmailButtonClicked()
        }

        requireView().findViewById<TextView>(R.id.buttonChangeUsername).setOnClickListener {
            presenter.onChangeUserButtonClicked()
        }

        requireView().findViewById<TextView>(R.id.restore_subscription).setOnClickListener {
            presenter.onRestoreSubscriptionsButtonClicked()
        }

        requireView().findViewById<TextView>(R.id.team_subscription_manage_link).setOnClickListener {
            presenter.manageLinkTitlePressed()
        }

        requireView().findViewById<TextView>(R.id.link_to_account).setOnClickListener {
            presenter.accountLinkTitlePressed()
        }

        requireView().findViewById<MaterialButton>(R.id.manage_team_plan_button)
            .setOnClickListener {
                presenter.managePlanButtonPressed()
            }

        // The coroutine object is invoked directly as a function rather than launched through
        // lifecycleScope here.
        ShowChangePasswordButtonCoroutine(this)()
        // Called last, so every listener exists before the first account value arrives. The
        // observer is tied to viewLifecycleOwner, so a recreated view registers it again.
        observeUserAccount()
    }

    /**
     * Public pass-throughs that let code outside this class run these private helpers with the
     * same behavior.
     */
    fun invokeBindBuyButtons() = bindBuyButtons()

    fun invokeHideLoadingState() = hideLoadingState()

    fun invokeHideSubscriptionSection() = hideSubscriptionSection()

    fun invokeTintExpiryProgress(progressBar: ProgressBar, totalDays: Long) = tintExpiryProgress(progressBar, totalDays)

    fun updateSubscriptionExpiry(totalDays: Long, totalHours: Long, totalMinutes: Long, totalProgress: Int) =
        showSubscriptionExpiry(totalDays, totalHours, totalMinutes, totalProgress)

    fun startChangePassword() {
        presenter.onChangePasswordButtonClicked()
    }

    /**
     * Only the positive button starts logout through the sync service helper and shows a progress
     * dialog. Every button then cancels and dismisses the confirmation dialog.
     */
    private fun onExperimentalLogoutConfirmed(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppHolder.getInstance().getSyncServiceHelper().startExperimentalLogout()
            progressDialog = ProgressDialogBuilder(resources.getString(R.string.progressdialog_logout))
            progressDialog?.show(activity)
        }
        dialog.cancel()
        dialog.dismiss()
    }

    /**
     * Opens the login screen and finishes the host only while the fragment is added and the
     * activity is neither finishing nor destroyed, so a late call does nothing.
     */
    override fun logout() {
        lifecycleScope.launchWhenStarted {
            if (isAdded) {
                activity?.let {
                    if (!it.isDestroyed && !it.isFinishing) {
                        ChangePasswordUtils.startLoginScreen(it)
                        it.finish()
                    }
                }
            }
        }
    }

    /**
     * Same enable-and-tint pattern as setVisible, applied to the logout button.
     */
    override fun updateLogoutButtonState(isActive: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextView>(R.id.buttonLogout).let {
                it.isEnabled = isActive
                if (isActive) {
                    it.setTextColor(ContextCompat.getColor(requireContext(), enabledTextColor))
                } else {
                    it.setTextColor(ContextCompat.getColor(requireContext(), disabledTextColor))
                }
            }
        }
    }

    /**
     * Hands the host activity to shouldShowExpiredScreen and discards its Boolean result, unlike
     * showTeamMemberUI, which keeps it in isTrialExpiredShown.
     */
    override fun clearSession() {
        lifecycleScope.launchWhenStarted {
            activity?.run {
                val keyValueRepository = App.getInstance().getInsensitiveKeyValueRepository()
                shouldShowExpiredScreen(this, keyValueRepository)
            }
        }
    }

    fun showToast(message: String) {
        lifecycleScope.launchWhenCreated {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Writes the given text into the sync time label synchronously.
     */
    override fun showErrorMessage(syncDate: String) {
        requireView().findViewById<TextView>(R.id.syncTimeTextView).text = syncDate
    }

    /**
     * Passes the error code on to the onboarding screen once the fragment is started.
     */
    override fun showErrorCode(errorCode: Int) {
        lifecycleScope.launchWhenStarted {
            OnboardingActivity.start(requireActivity(), errorCode)
        }
    }

    /**
     * Disables the verify-email row for 10 seconds to block repeated requests. launchWhenStarted
     * pauses the coroutine while the fragment is below STARTED, so the row may be re-enabled later
     * than 10 seconds, and it never is if the lifecycle is destroyed first.
     */
    override fun openSettings() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<LinearLayout>(R.id.verifyEmailLayout).isEnabled = false
            delay(10000)
            requireView().findViewById<LinearLayout>(R.id.verifyEmailLayout).let {
                it.isEnabled = true
            }
        }
    }

    /**
     * Opens the unsynced-logout screen in logout mode; its result is ignored.
     */
    override fun showProgress() {
        activity.let {
            val intent = Intent(it, UnsyncedLogoutActivity::class.java)
            intent.putExtra(
                UnsyncedLogoutActivity.EXTRA_MODE,
                UnsyncedLogoutActivity.MODE_LOGOUT
            )
            genericLauncher.launch(intent)
        }
    }

    /**
     * Marks the email as verified and disables the row, so the verification request cannot be sent
     * again until showEmptyState re-enables it.
     */
    override fun hideProgress() {
        requireView().findViewById<TextView>(R.id.verifyEmail).let {
            it.setText(R.string.verified)
        }
        requireView().findViewById<LinearLayout>(R.id.verifyEmailLayout).let {
            it.isEnabled = false
        }
    }

    fun hideTeamUI() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<ConstraintLayout>(R.id.manager_user_layout).visibility = View.GONE
        }
    }

    fun showExpiredAccountUI() {
        lifecycleScope.launchWhenStarted(FreeLoggedInUiCoroutine(this@UserProfileFragment))
    }

    /**
     * Fewer than 4 days gives red, otherwise the theme accent. Example: totalDays=3 is red and
     * totalDays=4 is accent; a negative value is also red.
     */
    private fun tintExpiryProgress(progressBar: ProgressBar, totalDays: Long) {
        val progressRed = ContextCompat.getColor(requireContext(), R.color.palette_red)
        val progressAccent = ThemeUtils.resolveColorAttr(requireContext(), R.attr.colorAccent)
        progressBar.progressTintList = if (totalDays < 4) {
            ColorStateList.valueOf(progressRed)
        } else {
            ColorStateList.valueOf(progressAccent)
        }
    }

    private fun observeSubscriptionState() {
        // removeObservers drops every observer that viewLifecycleOwner holds on this LiveData, so
        // the repeated calls from initSyncButtons leave exactly one.
        App.getInstance().getSyncStateLiveData().removeObservers(viewLifecycleOwner)
        App.getInstance().getSyncStateLiveData()
            .observe(viewLifecycleOwner) { onSyncStateChanged(it) }
    }

    private fun onSyncStateChanged(isSyncing: Boolean?) {
        // A null value is treated as not syncing.
        presenter.updateSyncStatusForTitle(isSyncing ?: false)
    }

    fun hideProgressDialog() {
        lifecycleScope.launchWhenStarted {
            progressDialog?.dismiss()
        }
    }

    /**
     * The work runs in ShowBuySubscriptionCoroutine once the fragment is created.
     */
    override fun openPrivacyPolicy() {
        lifecycleScope.launchWhenCreated(ShowBuySubscriptionCoroutine(this@UserProfileFragment))
    }

    /**
     * Starts the two-factor screen in disable mode. The action is set both on the intent and in
     * the generated args bundle, and startDestination picks the nav graph's entry point. The
     * result goes to twoFactorLauncher.
     */
    override fun openTerms() {
        lifecycleScope.launchWhenCreated {
            val intent = Intent(context, RequireTwoFactorAuthActivity::class.java)
            intent.action = "actionTwoFactorDisable"
            val navGraphStartDestArgs = PlainTwoFactorAuthArgs.Builder("actionTwoFactorDisable").build()
                .toBundle()
            navGraphStartDestArgs.putString("startDestination", "plainTwoFactorAuthDestination")
            intent.putExtras(navGraphStartDestArgs)
            launchIntent(intent)
        }
    }

    /**
     * Asks for confirmation before sending a verification email: yes asks the sync service helper
     * to send it, and no only dismisses the dialog.
     */
    override fun openPurchaseScreen() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.email_verification)
            .setMessage(R.string.send_email_dialog_message)
            .setPositiveButton(R.string.yes, ::onVerifyEmailConfirmed)
            .setNegativeButton(R.string.no, ::onDialogDismiss)
        .create().show()
    }

    /**
     * Starts the change-password feature in the navigation container; RESULT_OK leads to the
     * success snackbar.
     */
    override fun openContactSupport() {
        lifecycleScope.launchWhenStarted {
            val intent = Intent(requireActivity(), FragmentNavigationContainerActivity::class.java)
            intent.action = "changePasswordFeature"
            passwordChangeLauncher.launch(intent)
        }
    }

    /**
     * Hides the change-password button once the fragment is created; copyToClipboard changes that
     * button's text instead.
     */
    override fun restorePurchases() {
        lifecycleScope.launchWhenCreated {
            requireView().findViewById<TextView>(R.id.buttonChangePassword).visibility = View.GONE
        }
    }

    /**
     * Starts the change-email feature; only RESULT_OK produces the success snackbar.
     */
    override fun openSubscriptions() {
        lifecycleScope.launchWhenCreated {
            val intent = Intent(requireActivity(), FragmentNavigationContainerActivity::class.java)
            intent.action = "changeEmailFeature"
            emailChangeLauncher.launch(intent)
        }
    }

    /**
     * openHelp and dismissDialog set the two-factor status label to enabled and disabled
     * respectively.
     */
    override fun openHelp() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextView>(R.id.user_2fa_status).setText(R.string.two_factor_auth_enabled)
        }
    }

    /**
     * Hides the buy section, undoing updateBadge.
     */
    override fun navigateBack() {
        lifecycleScope.launchWhenCreated {
            requireView().findViewById<ConstraintLayout>(R.id.buy_subscription_layout).visibility = View.GONE
        }
    }

    override fun dismissDialog() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextView>(R.id.user_2fa_status).setText(R.string.two_factor_auth_disabled)
        }
    }

    /**
     * Toast for the two-factor enabled result; showToast launches its own coroutine again, which
     * changes nothing here.
     */
    fun showTwoFactorEnabledSuccessfullyMessage() {
        lifecycleScope.launchWhenCreated {
            showToast(getString(R.string.two_factor_auth_enabled_successfully))
        }
    }

    fun showTwoFactorDisabledSuccessfullyMessage() {
        lifecycleScope.launchWhenCreated {
            showToast(getString(R.string.two_factor_auth_disabled_successfully))
        }
    }

    /**
     * Runs synchronously and does nothing without a view.
     */
    fun showSubscriptionRestoredSnackBar() {
        view?.let {
            UiMessages.SnackbarMaker
                .makeInfoSnackbar(
                    requireContext(),
                    it,
                    requireActivity().getString(R.string.subscription_restored_message),
                    0
                )
                .show()
        }
    }

    /**
     * Undoes hideProgress: marks the email as not verified and makes the row clickable again.
     */
    override fun showEmptyState() {
        requireView().findViewById<TextView>(R.id.verifyEmail).setText(R.string.not_verified)
        requireView().findViewById<LinearLayout>(R.id.verifyEmailLayout).let {
            it.isEnabled = true
        }
    }

    override fun copyToClipboard(title: String) {
        lifecycleScope.launchWhenCreated {
            requireView().findViewById<TextView>(R.id.buttonChangePassword).text = title
        }
    }

    /**
     * Mirror of openTerms with the enable action; both two-factor flows go through launchIntent,
     * so both results reach twoFactorLauncher.
     */
    override fun finishActivity() {
        lifecycleScope.launchWhenStarted {
            val intent = Intent(context, RequireTwoFactorAuthActivity::class.java)
            intent.action = "actionTwoFactorEnable"
            val navGraphStartDestArgs = PlainTwoFactorAuthArgs.Builder("actionTwoFactorEnable")
                .build()
                .toBundle()
            navGraphStartDestArgs.putString("startDestination", "plainTwoFactorAuthDestination")
            intent.putExtras(navGraphStartDestArgs)
            launchIntent(intent)
        }
    }

    private fun launchIntent(intent: Intent) {
        twoFactorLauncher.launch(intent)
    }

    /**
     * The text view lookup is handled with a safe call, so a missing sync_now_text_view skips the
     * tint while the layout is still enabled or disabled.
     */
    override fun setRefreshEnabled(isEnabled: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<LinearLayout>(R.id.sync_now_layout).isEnabled = isEnabled
            requireView().findViewById<TextView>(R.id.sync_now_text_view)?.let {
                if (isEnabled) {
                    it.setTextColor(ContextCompat.getColor(requireContext(), enabledTextColor))
                } else {
                    it.setTextColor(ContextCompat.getColor(requireContext(), disabledTextColor))
                }
            }
        }
    }

    /**
     * Enables or disables the restore link and tints it; this runs synchronously, with no
     * lifecycle deferral.
     */
    override fun setLoadingEnabled(isEnabled: Boolean) {
        requireView().findViewById<TextView>(R.id.restore_subscription).let {
            it.isEnabled = isEnabled
            if (isEnabled) {
                it.setTextColor(ContextCompat.getColor(requireContext(), enabledTextColor))
            } else {
                it.setTextColor(ContextCompat.getColor(requireContext(), disabledTextColor))
            }
        }
    }

    /**
     * Without an API key the coroutine returns before anything is shown. Otherwise the account URL
     * is built from a format string and the key's username. It opens in a browser when some
     * activity can handle it; if not, or if the fragment is detached, a dialog shows the URL as
     * text.
     */
    override fun showAccountManagementPage() {
        lifecycleScope.launchWhenStarted {
            val intent = Intent(Intent.ACTION_VIEW)

            val apiKey: ApiKey = App.getInstance().getApiKey() ?: return@launchWhenStarted
            val billingFormat =
                getString(R.string.billing_address_with_email, "https://account.service.example/", apiKey.username)
            val billingAddress = Uri.parse(billingFormat)
            intent.data = billingAddress
            val hostActivity = activity
            if (hostActivity != null && intent.resolveActivity(hostActivity.packageManager) != null) {
                startActivity(intent)
            } else {
                AlertDialog
                    .Builder(hostActivity)
                    .setTitle(R.string.message_could_not_open_browser)
                    .setMessage(billingFormat)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Team trial details are filled in by ShowTeamTrialUiCoroutine once the fragment is started.
     */
    fun showTeamTrialUI(teamTrialAccount: TeamTrialAccount) {
        lifecycleScope.launchWhenStarted(ShowTeamTrialUiCoroutine(this@UserProfileFragment, teamTrialAccount))
    }

    fun showSuccessfullyChangedEmail() {
        lifecycleScope.launchWhenCreated {
            showSuccessSnackBar(getString(R.string.email_changed_successfully))
        }
    }

    /**
     * The check runs when the coroutine runs, so SSO accounts get the passphrase wording and all
     * other accounts get the password wording.
     */
    fun showSuccessfullyChangedPassword() {
        lifecycleScope.launchWhenCreated {
            showSuccessSnackBar(
                if (ssoConnectedRepository.isSSOConnected()) getString(R.string.passphrase_changed_successfully)
                else getString(R.string.password_changed_successfully)
            )
        }
    }

    /**
     * Uses the view's own context, so it works as long as the view exists and silently does
     * nothing when it is gone.
     */
    fun showSuccessSnackBar(message: String) {
        lifecycleScope.launchWhenCreated {
            view?.let {
                UiMessages.SnackbarMaker.makeSuccessSnackbar(it.context, it, message, 0).show()
            }
        }
    }

    private fun observeUserAccount() {
        presenter.getUserAccountData().observe(viewLifecycleOwner, userAccountObserver)
    }

    fun showPremiumAccountUI(premiumAccount: ExpiringAccountState) {
        lifecycleScope.launchWhenCreated(PremiumUiCoroutine(this@UserProfileFragment, premiumAccount))
    }

    fun showStudentAccountUI(studentAccount: GithubStudentAccount) {
        lifecycleScope.launchWhenStarted(StudentUiCoroutine(this@UserProfileFragment, studentAccount))
    }

    fun showTeacherAccountUI(teacherAccount: GithubTeacherAccount) {
        lifecycleScope.launchWhenStarted(TeacherUiCoroutine(this@UserProfileFragment, teacherAccount))
    }

    /**
     * Ignores which button was pressed because it is attached only to the positive button.
     */
    private fun onVerifyEmailConfirmed(dialog: DialogInterface, which: Int) {
        AppHolder.getInstance().getSyncServiceHelper().requestVerifyEmail()
        dialog.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDialogDismiss(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Both buttons share one listener, which decides the action from the button id and reads the
     * checkbox only when it is clicked.
     */
    override fun refreshData() {
        val alertLayout = View.inflate(context, R.layout.reload_dialog_layout, null)
        val checkBox = alertLayout.findViewById<View>(R.id.checkbox) as CheckBox
        val builder = AlertDialog.Builder(requireContext())
        val listener = DialogInterface.OnClickListener { dialog, which ->
            onReloadDialogButtonClicked(checkBox, dialog, which)
        }
        DialogBuilderHelper(builder)
            .withCustomView(alertLayout)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .create()
            .show()
    }

    /**
     * Negative turns the reload and sync controls back on. Positive turns on key and identity sync
     * first when the box is checked, then starts the reload with the same flag. Closing the dialog
     * without a button, such as a back press, never reaches this method.
     */
    private fun onReloadDialogButtonClicked(checkBox: CheckBox, dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                setVisible(true)
                setRefreshEnabled(true)
            }
            DialogInterface.BUTTON_POSITIVE -> {
                if (checkBox.isChecked) {
                    presenter.onSyncKeysAndIdentitiesEnabled()
                }
                presenter.onReloadProcessRun(checkBox.isChecked)
            }
        }
        dialog.cancel()
        dialog.dismiss()
    }

    /**
     * Both buttons go to onExperimentalLogoutConfirmed, which starts logout only for the positive
     * button.
     */
    override fun showLogoutConfirmationDialog() {
        val builder = AlertDialog.Builder(activity)
        val listener = DialogInterface.OnClickListener { dialog, which ->
            onExperimentalLogoutConfirmed(dialog, which)
        }
        DialogBuilderHelper(builder)
            .prepareLogoutDialog()
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .create()
            .show()
    }

    /**
     * Team owner details are filled in by ShowTeamOwnerUiCoroutine once the fragment is started.
     */
    fun showTeamOwnerUI(teamOwnerAccount: EnterpriseAccount) {
        lifecycleScope.launchWhenStarted(ShowTeamOwnerUiCoroutine(this@UserProfileFragment, teamOwnerAccount))
    }

    /**
     * Hides the buy, restore and progress controls and shows the team title and the owner info
     * line. Example: daysLeft=-1 on the first call checks the expired screen; if that check
     * returns true, later calls skip it. The final onUpdateViews lets the presenter refresh the
     * rest of the screen.
     */
    fun showTeamMemberUI(teamMemberAccount: ExpiredAccount) {
        lifecycleScope.launchWhenStarted {
            hideSubscriptionSection()
            // The bar is set to indeterminate, then hideLoadingState resets it, and the bar is
            // hidden a few lines later, so only its final GONE state is visible.
            requireView().findViewById<ProgressBar>(R.id.subscription_progress_bar).isIndeterminate = true
            requireView().findViewById<TextView>(R.id.textViewToday).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.restore_subscription).visibility = View.GONE
            hideLoadingState()
            val title = getString(R.string.team_subscription_name_format, teamMemberAccount.teamName)
            val info = getString(
                R.string.team_manager_info_format, teamMemberAccount.teamOwner
            )
            requireView().findViewById<ProgressBar>(R.id.subscription_progress_bar).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.manager_user_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.manager_of_team_info).visibility = View.VISIBLE

            if (teamMemberAccount.daysLeft < 0) {
                val hostActivity = activity
                if (hostActivity != null && !isTrialExpiredShown) {
                    val keyValueRepository = App.getInstance().getInsensitiveKeyValueRepository()
                    isTrialExpiredShown = shouldShowExpiredScreen(hostActivity, keyValueRepository)
                }
            }

            requireView().findViewById<AppCompatTextView>(R.id.premium_title).text = title
            requireView().findViewById<TextView>(R.id.manager_of_team_info).text = info

            presenter.onUpdateViews()
        }
    }

    /**
     * Formats the team name into the team trial title and overwrites premium_title.
     */
    fun showTeamName(teamName: String) {
        lifecycleScope.launchWhenStarted {
            val title = getString(R.string.team_trial_subscription_name_format, teamName)
            requireView().findViewById<AppCompatTextView>(R.id.premium_title).text = title
        }
    }

    /**
     * The flag is inverted before being passed on, so the coroutine receives true for an
     * unauthenticated user.
     */
    fun showSubscriptionInfo(
        isAuthenticated: Boolean,
        totalDays: Long,
        totalHours: Long,
        totalMinutes: Long,
        totalProgress: Int
    ) {
        lifecycleScope.launchWhenStarted(
            ShowTrialUiCoroutine(
                this@UserProfileFragment,
                totalDays,
                totalHours,
                totalMinutes,
                totalProgress,
                !isAuthenticated
            )
        )
    }

    /**
     * Checks the largest unit first. Examples: days=3 gives the days text with 3; days=1 gives the
     * one-day text whatever the hours; days=0 and hours=5 gives the hours text with 5; days=0,
     * hours=0 and minutes 0 or 1 gives the one-minute text. A negative day count gives "expired".
     */
    fun getExpiryText(totalDays: Long, totalHours: Long, totalMinutes: Long): String {
        return if (totalDays >= 0) {
            when {
                totalDays > 1 -> {
                    getString(R.string.days_before_expiry, totalDays)
                }
                totalDays == 1L -> {
                    getString(R.string.one_day_before_expiry)
                }
                totalHours > 1 -> {
                    getString(R.string.hours_before_expiry, totalHours)
                }
                totalHours == 1L -> {
                    getString(R.string.one_hour_before_expiry)
                }
                totalMinutes > 1 -> {
                    getString(R.string.minutes_before_expiry, totalMinutes)
                }
                else -> {
                    getString(R.string.one_minute_before_expiry)
                }
            }
        } else {
            getString(R.string.expired)
        }
    }

    /**
     * Synchronous, unlike most helpers, so the view must already exist when it is called.
     */
    private fun hideLoadingState() {
        requireView().findViewById<ProgressBar>(R.id.subscription_progress_bar).isIndeterminate = false
    }

    /**
     * Hides the buy section, which re-wires the sync buttons, queues the info section as visible
     * and spins the bar until a later step fills it in.
     */
    private fun showLoadingState() {
        hideSubscriptionSection()
        updateSubscriptionInfoSectionVisibility(true)
        requireView().findViewById<ProgressBar>(R.id.subscription_progress_bar).isIndeterminate = true
    }

    /**
     * Deferred until the fragment is created; a later call is queued after an earlier one, so the
     * last value wins.
     */
    fun updateSubscriptionInfoSectionVisibility(isShown: Boolean) {
        lifecycleScope.launchWhenCreated {
            val targetVisibility = if (isShown) View.VISIBLE else View.GONE
            val subscriptionInfoSection = requireView().findViewById<View>(R.id.subscription_info_layout)
            subscriptionInfoSection.visibility = targetVisibility
        }
    }

    /**
     * Every hide also re-binds the sync, reload and import listeners and re-registers the
     * sync-state observer.
     */
    private fun hideSubscriptionSection() {
        requireView().findViewById<ConstraintLayout>(R.id.buy_subscription_layout).let {
            it.visibility = View.GONE
            initSyncButtons()
        }
    }

    companion object {
    }
}
