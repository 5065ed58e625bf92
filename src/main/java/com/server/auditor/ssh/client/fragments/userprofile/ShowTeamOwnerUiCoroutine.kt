/*
 * Fills the team-owner subscription section of a user profile fragment from an EnterpriseAccount.
 * The class is a suspend function of a CoroutineScope so the fragment can launch it, and that
 * suspend invoke only delegates to the plain operator invoke, which does all the view work. It
 * hides the personal subscription widgets, then shows the team layout titled with the team name.
 * It renders either the time left with a progress bar or an expired state with buy buttons, asks
 * the presenter to update views, and wires sync and reload unless sync is hidden. Every lookup
 * goes through fragment.view!!, so it must run while the view exists.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.models.EnterpriseAccount
import com.server.auditor.ssh.client.navigation.shouldShowExpiredScreen
import kotlinx.coroutines.CoroutineScope

internal class ShowTeamOwnerUiCoroutine(
    private val fragment: UserProfileFragment,
    private val teamOwnerAccount: EnterpriseAccount
) : suspend (CoroutineScope) -> Unit {

    /** Run by the fragment's lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Both click handlers ignore the clicked view and only forward to the presenter.
     */
    private fun presenterSyncClicked(view: View) {
        fragment.presenter.onSyncButtonClicked()
    }

    private fun presenterReloadClicked(view: View) {
        fragment.presenter.onReloadDataButtonClicked()
    }

    operator fun invoke() {
        fragment.invokeHideSubscriptionSection()
        fragment.view!!.findViewById<ProgressBar>(R.id.subscription_progress_bar).isIndeterminate =
            true
        fragment.view!!.findViewById<TextView>(R.id.textViewToday)
            .visibility = View.GONE
        fragment.view!!.findViewById<TextView>(R.id.restore_subscription)
            .visibility = View.GONE
        fragment.view!!.findViewById<TextView>(R.id.link_to_account)
            .visibility = View.GONE
        fragment.invokeHideLoadingState()
        val teamNameFormatted = fragment.getString(
            R.string.team_subscription_name_format,
            teamOwnerAccount.teamName
        )
        fragment.view!!.findViewById<ProgressBar>(R.id.subscription_progress_bar).visibility =
            View.VISIBLE
        fragment.view!!.findViewById<ConstraintLayout>(R.id.manager_user_layout).visibility =
            View.VISIBLE
        fragment.view!!.findViewById<TextView>(R.id.manager_of_team_info).visibility =
            View.GONE
        fragment.view!!.findViewById<AppCompatTextView>(R.id.premium_title).text =
            teamNameFormatted
        // A non-negative timeToRenewal means the subscription is still running; any negative value
        // takes the expired branch below.
        if (teamOwnerAccount.timeToRenewal >= 0) {
            val hoursBeforeExpiryDefault = teamOwnerAccount.hoursToRenewal
            // Only the one-hour check uses the +1 value, so that text is chosen when
            // hoursToRenewal is 0, while the hours text still shows the raw hoursToRenewal.
            val hoursBeforeExpiry = hoursBeforeExpiryDefault + 1
            // For example, timeToRenewal 3 gives the days text with 3; timeToRenewal 1 with
            // hoursToRenewal 0 gives the one-hour text; timeToRenewal 0 with hoursToRenewal 5
            // gives the hours text with 5. A timeToRenewal of exactly 1 is not shown in days.
            val textValue = when {
                teamOwnerAccount.timeToRenewal > 1 -> fragment.getString(
                    R.string.days_before_expiry,
                    teamOwnerAccount.timeToRenewal
                )
                hoursBeforeExpiry == 1L -> fragment.getString(R.string.one_hour_before_expiry)
                else -> fragment.getString(
                    R.string.hours_before_expiry,
                    teamOwnerAccount.hoursToRenewal
                )
            }
            // The bar runs from 0 to 100, so the account's progress is read as a percentage.
            fragment.view!!.findViewById<ProgressBar>(R.id.subscription_progress_bar).max =
                100
            fragment.view!!.findViewById<ProgressBar>(R.id.subscription_progress_bar).progress =
                teamOwnerAccount.progress
            fragment.invokeTintExpiryProgress(
                fragment.view!!.findViewById(R.id.subscription_progress_bar),
                teamOwnerAccount.timeToRenewal
            )
            // The same text goes to both the summary line and the renewal info title.
            fragment.view!!.findViewById<TextView>(R.id.textViewToday).text = textValue
            fragment.view!!
                .findViewById<TextView>(R.id.team_subscription_renewal_info_title).text = textValue
        } else {
            fragment.view!!.findViewById<TextView>(R.id.textViewToday)
                .setTextColor(Color.RED)
            fragment.view!!.findViewById<TextView>(R.id.textViewToday)
                .setText(R.string.expired)
            fragment.view!!
                .findViewById<TextView>(R.id.team_subscription_renewal_info_title)
                .setText(R.string.expired)
            fragment.invokeHideLoadingState()
            fragment.invokeBindBuyButtons()
        }
        // The presenter is told to update views in both the active and the expired case.
        fragment.presenter.onUpdateViews()
        // When sync is hidden, no listeners are attached and the enabled state of both controls is
        // left as it was.
        if (!teamOwnerAccount.isSyncHidden) {
            fragment.view!!.findViewById<LinearLayout>(R.id.sync_now_layout).isEnabled =
                true
            fragment.view!!
                .findViewById<LinearLayout>(R.id.sync_now_layout)
                .setOnClickListener {
                    presenterSyncClicked(
                        it
                    )
                }
            fragment.view!!.findViewById<TextView>(R.id.reload_button).isEnabled =
                true
            fragment.view!!
                .findViewById<TextView>(R.id.reload_button)
                .setOnClickListener { presenterReloadClicked(it) }
        }
        // The expired screen is considered only when the account has expired and the activity is
        // attached. The stored flag skips the check once it has returned true, while a false
        // result lets a later call try again.
        if (teamOwnerAccount.timeToRenewal < 0) {
            fragment.activity?.let {
                if (!fragment.isTrialExpiredShown) {
                    val insensitiveKeyValueRepository =
                        App.getInstance().insensitiveKeyValueRepository
                    fragment.isTrialExpiredShown =
                        shouldShowExpiredScreen(
                            it,
                            insensitiveKeyValueRepository
                        )
                }
            }
        }
    }
}
