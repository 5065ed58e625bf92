/*
 * Renders the profile section for an expiring paid account and runs synchronously when invoked as
 * a suspend function of CoroutineScope. show first hides the subscription section and shows the
 * progress bar and account links. Unlimited accounts then have the section hidden again, while
 * limited ones get buy buttons, action buttons and sync and reload wired to the presenter. It ends
 * by converting the account's time window into hours, minutes and a percentage for the fragment,
 * enabling loading and asking the presenter to update views.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.ExpiringAccountState
import kotlinx.coroutines.CoroutineScope

class PremiumUiCoroutine(
    private val fragment: UserProfileFragment,
    private val accountState: ExpiringAccountState
) : suspend (CoroutineScope) -> Unit {

    /** Run by the fragment's lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = show()

    fun show() {
        fragment.invokeHideSubscriptionSection()

        val root = fragment.view!!

        root.findViewById<ProgressBar>(R.id.subscription_progress_bar)
            .visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.manager_of_team_info)
            .visibility = View.GONE

        fragment.invokeHideLoadingState()
        root.findViewById<TextView>(R.id.textViewToday).apply {
            visibility = View.VISIBLE
        }
        root.findViewById<TextView>(R.id.restore_subscription).apply {
            visibility = View.VISIBLE
        }
        root.findViewById<TextView>(R.id.link_to_account).apply {
            visibility = View.VISIBLE
        }

        root.findViewById<AppCompatTextView>(R.id.premium_title)
            .setText(R.string.premium_subscription_section_title)

        // Only limited accounts get buy buttons and enabled sync and reload listeners here.
        if (accountState.isUnlimited()) {
            fragment.invokeHideSubscriptionSection()
        } else {
            fragment.invokeBindBuyButtons()
            fragment.bindActionButtons()

            root.findViewById<LinearLayout>(R.id.sync_now_layout).apply {
                isEnabled = true
                setOnClickListener { onSyncClick(fragment, it) }
            }

            root.findViewById<TextView>(R.id.reload_button).apply {
                isEnabled = true
                setOnClickListener { onReloadClick(fragment, it) }
            }
        }

        // Example: a 30-day window (2,592,000,000 ms) with 6 days left (518,400,000 ms) gives
        // 518,400,000*100/2,592,000,000 = 20, so the percentage passed is 100 - 20 = 80. The hours
        // and minutes values each express the whole remaining span, using integer division by
        // 3,600,000 and 60,000.
        val millisLeft = accountState.endMillis() - System.currentTimeMillis()
        // The value is at least 1 so that an end equal to the start cannot divide by zero. Past
        // the end, millisLeft is negative and the percentage goes above 100 until coerceIn clamps
        // it, but the hours and minutes stay negative.
        val millisTotal = (accountState.endMillis() - accountState.startMillis()).coerceAtLeast(1)
        fragment.updateSubscriptionExpiry(
            accountState.remainingDays(),
            millisLeft / 3_600_000,
            millisLeft / 60_000,
            (100 - millisLeft * 100 / millisTotal).toInt().coerceIn(0, 100)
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
