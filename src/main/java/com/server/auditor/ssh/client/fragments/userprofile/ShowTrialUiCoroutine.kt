/*
 * Shows the personal trial subscription section of the user profile fragment from expiry values
 * passed to the constructor. It is a suspend function of a CoroutineScope whose invoke delegates
 * to the plain operator invoke. That reveals the progress bar, today text, restore and account
 * links, hides the team-manager info and sets the trial title. It then binds the buy buttons,
 * passes the expiry numbers to the fragment, enables loading and asks the presenter to update
 * views. Finally it wires sync and reload unless doSyncHidden is set.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R
import kotlinx.coroutines.CoroutineScope

internal class ShowTrialUiCoroutine(
    private val fragment: UserProfileFragment,
    private val expiry: Long,
    private val hoursToRenewal: Long,
    private val timeToRenewal: Long,
    private val progress: Int,
    private val doSyncHidden: Boolean
) : suspend (CoroutineScope) -> Unit {

    /** Run by the fragment's lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    private fun presenterSyncClicked(view: View) {
        fragment.presenter.onSyncButtonClicked()
    }

    private fun presenterReloadClicked(view: View) {
        fragment.presenter.onReloadDataButtonClicked()
    }

    operator fun invoke() {
        fragment.view!!.findViewById<ProgressBar>(R.id.subscription_progress_bar)
            .visibility = View.VISIBLE
        fragment.view!!.findViewById<TextView>(R.id.manager_of_team_info)
            .visibility = View.GONE
        fragment.invokeHideLoadingState()
        fragment.view!!.findViewById<TextView>(R.id.textViewToday)
            .visibility = View.VISIBLE
        fragment.view!!.findViewById<TextView>(R.id.restore_subscription)
            .visibility = View.VISIBLE
        fragment.view!!.findViewById<TextView>(R.id.link_to_account)
            .visibility = View.VISIBLE
        fragment.view!!.findViewById<AppCompatTextView>(R.id.premium_title)
            .setText(R.string.premium_trial_section_title)
        fragment.invokeBindBuyButtons()
        // The values are forwarded unchanged in the order expiry, hoursToRenewal, timeToRenewal,
        // progress. hoursToRenewal and timeToRenewal are both Long, so swapping them at
        // construction still compiles.
        fragment.updateSubscriptionExpiry(expiry, hoursToRenewal, timeToRenewal, progress)
        fragment.setLoadingEnabled(true)
        fragment.presenter.onUpdateViews()
        // When doSyncHidden is true, no click listeners are set and the enabled state of both
        // controls is left untouched.
        if (!doSyncHidden) {
            fragment.view!!.findViewById<LinearLayout>(R.id.sync_now_layout).isEnabled =
                true
            fragment.view!!
                .findViewById<LinearLayout>(R.id.sync_now_layout)
                .setOnClickListener { presenterSyncClicked(it) }
            fragment.view!!.findViewById<TextView>(R.id.reload_button).isEnabled =
                true
            fragment.view!!
                .findViewById<TextView>(R.id.reload_button)
                .setOnClickListener { presenterReloadClicked(it) }
        }
    }
}
