/*
 * Loads the account profile on a background dispatcher and stores its fields in App. It then
 * publishes a UserAccount built from the plan, days and team that App holds. create must run
 * before any other method, because nearly every handler calls view. The same object is registered
 * as a sync listener when it is a SyncCallbackResultReceiver and removed in onCleared. Each
 * billing call builds a BillingManager from the view's activity, so the view has to be a Fragment.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.billing.BillingManager
import com.server.auditor.ssh.client.models.EnterpriseAccount
import com.server.auditor.ssh.client.models.ExpiredAccountState
import com.server.auditor.ssh.client.models.ExpiringAccountState
import com.server.auditor.ssh.client.models.TeamTrialAccount
import com.server.auditor.ssh.client.models.TrialAccount
import com.server.auditor.ssh.client.models.UserAccount
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.server.auditor.ssh.client.views.AccountScreenPresenter
import com.server.auditor.ssh.client.views.SessionActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.text.DateFormat
import java.util.Date

/**
 * The account screen's logic: loads the account's profile from the account API (plan, days left,
 * team, two-factor and e-mail state) into the account that the screen shows, and answers its
 * buttons through SessionActions, whose names say little of what the screen does with them.
 */
class UserProfileViewModel : ViewModel(), AccountScreenPresenter {
    /**
     * Set by create; reading it earlier throws, since the lateinit property is still
     * uninitialized.
     */
    private lateinit var view: SessionActions
    private val userAccount = MutableLiveData<UserAccount>()
    private var isTwoFactorEnabled = false
    /**
     * Stays empty until onIsSyncStateInit reads preferences or a successful sync writes it.
     */
    private var lastSyncTime: String = ""

    override fun create(actions: SessionActions) {
        view = actions
    }

    override fun getUserAccountData(): LiveData<UserAccount> = userAccount

    override fun onThemeColorsRequested() = view.scrollToPage(R.color.profile_enabled_text, R.color.profile_disabled_text)

    override fun onIsSyncStateInit() {
        lastSyncTime = App.getInstance().preferences.getString(LAST_SYNC_KEY, "").orEmpty()
    }

    override fun initSyncServiceHelper() {
        // Removing first lets a repeated call register the receiver afresh instead of adding it on
        // top of itself.
        val receiver = view as? SyncCallbackResultReceiver ?: return
        AppHolder.getInstance().syncServiceHelper.removeListener(receiver)
        AppHolder.getInstance().syncServiceHelper.addListener(receiver)
    }

    override fun onCleared() {
        (view as? SyncCallbackResultReceiver)?.let { AppHolder.getInstance().syncServiceHelper.removeListener(it) }
    }

    override fun onUpdateViews() {
        view.showErrorMessage(lastSyncTime)
        view.updateLogoutButtonState(true)
    }

    /** The profile from the account API; without an answer the account stays as stored at the last one. */
    override fun refreshUserAccountData() {
        viewModelScope.launch {
            // An IOException gives null, and other exceptions propagate. Retrofit's body() is also
            // null for a non-success response, so that case skips the update as well.
            val profile = withContext(AppComponent.provideDispatcher()) {
                try {
                    RetrofitHelper.getAccountRestInterface().getProfile(RetrofitHelper.getAuthorization()).body()
                } catch (e: IOException) {
                    null
                }
            }
            val app = App.getInstance()
            if (profile != null) {
                // plan_type and expiring_days must be present. team_name and expired_screen_type
                // may be absent or JSON null, which gives an empty name or a null screen type.
                app.setPlanType(profile.get("plan_type").asString)
                app.setPlanExpiringDays(profile.get("expiring_days").asLong)
                app.setTeamName(profile.get("team_name")?.takeUnless { it.isJsonNull }?.asString.orEmpty())
                app.setExpiredScreenType(profile.get("expired_screen_type")?.takeUnless { it.isJsonNull }?.asString)
                // A missing field counts as off. The flag is kept for onChange2faState.
                isTwoFactorEnabled = profile.get("two_factor_enabled")?.asBoolean == true
                if (isTwoFactorEnabled) view.openHelp() else view.dismissDialog()
                if (profile.get("email_verified")?.asBoolean == true) view.hideProgress() else view.showEmptyState()
            }
            // Runs even without a profile, so the screen still gets an account built from the
            // values App already stored.
            userAccount.value = accountOf(app.plan, app.planExpiringDays, app.teamName.orEmpty())
        }
    }

    /**
     * Maps the plan to an account type; null or any unknown plan gives ExpiredAccountState. For a
     * trial with 7 days: hours are 168, minutes are 10080, and progress is 100 - 700/14 = 50. With
     * 20 days the progress is 100 - 142 = -42, which is clamped to 0. For a team plan with 15
     * days, progress is 1500/30 = 50, with no clamp. For premium, the end time is now plus days
     * times DAY_MILLIS.
     */
    private fun accountOf(plan: String?, days: Long, teamName: String): UserAccount = when (plan) {
        "premium" -> ExpiringAccountState(false, System.currentTimeMillis(),
            System.currentTimeMillis() + days * UserAccount.DAY_MILLIS, 0)
        "trial" -> TrialAccount(App.getInstance().isLoggedIn, days, days * 24, days * 24 * 60,
            (100 - days * 100 / TRIAL_DAYS).toInt().coerceIn(0, 100), teamName)
        "team" -> EnterpriseAccount(teamName, days, days * 24, (days * 100 / 30).toInt(), false)
        "team_trial" -> TeamTrialAccount(teamName, days, days * 24, days * 24 * 60,
            (100 - days * 100 / TRIAL_DAYS).toInt().coerceIn(0, 100), billing().getPrice("monthly"), days >= 0)
        else -> ExpiredAccountState()
    }

    /**
     * Reads the flag from the last profile load; before any load it is false.
     */
    override fun onChange2faState() = if (isTwoFactorEnabled) view.openTerms() else view.finishActivity()

    override fun onVerifyEmailButtonClicked() = view.openPurchaseScreen()

    override fun onChangeUserButtonClicked() = view.openSubscriptions()

    override fun onChangePasswordButtonClicked() = view.openContactSupport()

    override fun onImportAWSButtonClicked() = view.enableSubmit()

    override fun onImportDigitalOceanButtonClicked() = view.openDigitalOceanImport()

    /** Changes that are not synced yet are lost by logging out: that screen asks first. */
    override fun onLogoutButtonClicked() =
        if (App.getInstance().hasUnsyncedData()) view.showProgress() else view.showLogoutConfirmationDialog()

    override fun onSyncButtonClicked() {
        // Refresh is disabled only when startFullSync reports that it started a sync.
        if (AppHolder.getInstance().syncServiceHelper.startFullSync()) view.setRefreshEnabled(false)
    }

    override fun onReloadDataButtonClicked() {
        view.setVisible(false)
        view.refreshData()
    }

    override fun onSyncKeysAndIdentitiesEnabled() =
        App.getInstance().preferences.edit().putBoolean("identity_sync_enabled", true).apply()

    override fun onReloadProcessRun(isReloading: Boolean) {
        view.setRefreshEnabled(false)
        AppHolder.getInstance().syncServiceHelper.startProfileAndBulkSync()
    }

    override fun updateSyncStatusForTitle(isSyncing: Boolean) {
        view.setRefreshEnabled(!isSyncing)
        view.setVisible(!isSyncing)
    }

    /** A sync's, the e-mail verification's or the log-out's answer, on the sync's thread. */
    override fun onServiceCallback(resultCode: Int, resultData: Bundle) {
        // The callback arrives on the sync's thread, so the view calls are moved to the main
        // dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            // A log-out answer logs out whatever the code. The other actions act only on a 2xx
            // code, and any other action, including a missing one, is treated as a sync.
            when (resultData.getString("bundle_action")) {
                "action_logout" -> view.logout()
                "action_verify_email" -> if (resultCode in 200..299) view.openSettings()
                else -> if (resultCode in 200..299) {
                    // Formatted in the device's default locale and saved, so that
                    // onIsSyncStateInit restores it for the next screen.
                    lastSyncTime = DateFormat.getDateTimeInstance().format(Date())
                    App.getInstance().preferences.edit().putString(LAST_SYNC_KEY, lastSyncTime).apply()
                    view.showErrorMessage(lastSyncTime)
                }
            }
        }
    }

    override fun accountLinkTitlePressed() = view.showAccountManagementPage()

    override fun manageLinkTitlePressed() = view.showAccountManagementPage()

    override fun managePlanButtonPressed() = view.showAccountManagementPage()

    override fun regainAccessButtonPressed() = view.disableSubmit()

    /** The store of the screen's activity: prices, purchase and restore (unpaid unless a purchase went through). */
    private fun billing() = BillingManager((view as Fragment).requireActivity())

    /** The buy section shows with the store's prices while the account owns no subscription. */
    override fun onBuyButtonVisibilityRequest() {
        val billing = billing()
        // Nothing is shown while billing is not ready or while a subscription is active.
        if (!billing.isReady || billing.activeSubscription != null) return
        val monthly = billing.getPrice("monthly")
        val yearly = billing.getPrice("yearly")
        view.showConfirmDialog(monthly, yearly, billing.getSaveText(monthly, yearly))
        view.updateBadge()
    }

    override fun onMonthlyBuyButtonClicked() = buy("monthly")

    override fun onYearlyBuyButtonClicked() = buy("yearly")

    private fun buy(plan: String) {
        val billing = billing()
        if (billing.activeSubscription != null) view.showSubscriptionAlreadyPurchasedSnackBar() else billing.purchase(plan)
    }

    override fun onRestoreSubscriptionsButtonClicked() {
        view.setLoadingEnabled(false)
        val billing = billing()
        // Restore runs only when a subscription is already active; otherwise resetForm is called
        // instead.
        if (billing.activeSubscription == null) view.resetForm() else billing.restorePurchases()
        view.setLoadingEnabled(true)
    }

    private companion object {
        const val LAST_SYNC_KEY = "last_sync_time"
        /**
         * Trial length in days, the divisor for the progress percentages in accountOf.
         */
        const val TRIAL_DAYS = 14
    }
}
