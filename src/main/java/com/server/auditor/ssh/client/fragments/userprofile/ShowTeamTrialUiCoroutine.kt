/*
 * Fills the team-trial section of the user profile fragment from a TeamTrialAccount. As a suspend
 * function of a CoroutineScope, it can be launched by the fragment, and that suspend invoke
 * delegates to the plain operator invoke. It sets the team title and the renewal text built by the
 * fragment's getExpiryText, then draws a determinate 0–100 progress bar tinted from timeToRenewal.
 * A timeToRenewal of exactly -1 switches the section to a suspended state with a full bar, expired
 * title, price-based billing text and a regain-access button. The section is revealed last.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.TeamTrialAccount
import kotlinx.coroutines.CoroutineScope

internal class ShowTeamTrialUiCoroutine(
    private val fragment: UserProfileFragment,
    private val teamTrialAccount: TeamTrialAccount
) : suspend (CoroutineScope) -> Unit {

    /** Run by the fragment's lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    private fun presenterRegainAccessClicked(view: View) {
        fragment.presenter.regainAccessButtonPressed()
    }

    operator fun invoke() {
        val teamNameFormatted = fragment.getString(
            R.string.team_trial_subscription_name_format,
            teamTrialAccount.teamName
        )
        fragment.view!!.findViewById<AppCompatTextView>(R.id.team_trial_title).text =
            teamNameFormatted
        fragment.view!!
            .findViewById<TextView>(R.id.team_trial_subscription_renewal_info_title).text =
            fragment.getExpiryText(
                teamTrialAccount.timeToRenewal,
                teamTrialAccount.hoursToRenewal,
                teamTrialAccount.minutesToRenewal
            )
        // The bar is made determinate so the progress value set next is actually drawn.
        fragment.view!!.findViewById<ProgressBar>(R.id.progress_bar_team_trial_subscription)
            .isIndeterminate = false
        fragment.view!!.findViewById<ProgressBar>(R.id.progress_bar_team_trial_subscription).max =
            100
        fragment.view!!.findViewById<ProgressBar>(R.id.progress_bar_team_trial_subscription).progress =
            teamTrialAccount.progress
        fragment.invokeTintExpiryProgress(
            fragment.view!!
                .findViewById(R.id.progress_bar_team_trial_subscription),
            teamTrialAccount.timeToRenewal
        )
        // Only -1 triggers the suspended state; any other value, negative or not, keeps the normal
        // rendering above.
        if (teamTrialAccount.timeToRenewal == -1L) {
            val pricePerUserPerMonth = teamTrialAccount.pricePerUserPerMonth
            // This overrides the account's progress set above, but the tint was already computed
            // from timeToRenewal.
            fragment.view!!
                .findViewById<ProgressBar>(R.id.progress_bar_team_trial_subscription).progress =
                100
            fragment.view!!
                .findViewById<TextView>(R.id.team_trial_subscription_renewal_info_title).text =
                fragment.getString(R.string.team_trial_account_screen_expired_title)
            fragment.view!!
                .findViewById<MaterialTextView>(R.id.team_trial_billing_info).text =
                fragment.getString(
                    R.string.team_trial_suspended_access_info,
                    pricePerUserPerMonth
                )
            val btnManage = fragment.view!!
                .findViewById<MaterialButton>(R.id.manage_team_plan_button)
            btnManage.text =
                fragment.getString(R.string.team_trial_manage_plan_button_title_expired)
            btnManage.icon = null
            // setOnClickListener replaces any earlier listener, so in this state the button only
            // triggers the presenter's regain-access call.
            btnManage.setOnClickListener { presenterRegainAccessClicked(it) }
        }
        // The layout is shown only after its contents are filled.
        fragment.view!!.findViewById<ConstraintLayout>(R.id.team_trial_info_layout)
            .visibility = View.VISIBLE
    }
}
