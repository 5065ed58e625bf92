package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.ViewIds
import com.server.auditor.ssh.client.models.ExpiringAccountState

class PremiumUiCoroutine(
    private val fragment: UserProfileFragment,
    private val accountState: ExpiringAccountState
) {

    fun show() {
        // The subscription section is hidden up front and hidden again below for unlimited
        // accounts. Buy buttons are bound only in the other branch.
        fragment.invokeHideSubscriptionSection()

        // Throws if the fragment's view does not exist yet or no longer exists.
        val root = fragment.view!!

        root.findViewById<ProgressBar>(ViewIds.subscription_progress_bar)
            .visibility = View.VISIBLE
        root.findViewById<TextView>(ViewIds.manager_of_team_info)
            .visibility = View.GONE

        fragment.invokeHideLoadingState()
        root.findViewById<TextView>(ViewIds.textViewToday).apply {
            visibility = View.VISIBLE
        }
        root.findViewById<TextView>(ViewIds.restore_subscription).apply {
            visibility = View.VISIBLE
        }
        root.findViewById<TextView>(ViewIds.link_to_account).apply {
            visibility = View.VISIBLE
        }

        root.findViewById<AppCompatTextView>(ViewIds.premium_title)
            .setText(R.string.premium_subscription_section_title)

        // Unlimited accounts get no sync or reload listeners here, so those controls keep whatever
        // enabled state and listener they already had.
        if (accountState.isUnlimited()) {
            fragment.invokeHideSubscriptionSection()
        } else {
            fragment.invokeBindBuyButtons()
            fragment.bindActionButtons()

            root.findViewById<LinearLayout>(ViewIds.sync_now_layout).apply {
                isEnabled = true
                setOnClickListener { onSyncClick(fragment, it) }
            }

            root.findViewById<TextView>(ViewIds.reload_button).apply {
                isEnabled = true
                setOnClickListener { onReloadClick(fragment, it) }
            }
        }

        // Runs for both branches. Expiry data is pushed before loading is enabled and the
        // presenter refreshes the views.
        fragment.updateSubscriptionExpiry(
            accountState.startMillis(),
            accountState.remainingDays(),
            accountState.endMillis(),
            accountState.planType()
        )
        fragment.setLoadingEnabled(true)
        fragment.presenter.onUpdateViews()
    }

    companion object {
        private fun handleSyncClick(fragment: UserProfileFragment, view: View) {
            fragment.presenter.onSyncButtonClicked()
        }

        private fun handleReloadClick(fragment: UserProfileFragment, view: View) {
            fragment.presenter.onReloadDataButtonClicked()
        }

        @JvmStatic
        fun onSyncClick(fragment: UserProfileFragment, view: View) {
            handleSyncClick(fragment, view)
        }

        @JvmStatic
        fun onReloadClick(fragment: UserProfileFragment, view: View) {
            handleReloadClick(fragment, view)
        }
    }
}
