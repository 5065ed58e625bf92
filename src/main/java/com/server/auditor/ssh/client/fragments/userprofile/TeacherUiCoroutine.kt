/*
 * Renders the profile section for a GitHub teacher account. When the class is invoked as a suspend
 * function of CoroutineScope it runs show synchronously, so it must be started on the main thread
 * because it modifies views. show hides the progress bar and the team-manager note, shows the
 * themed status line, hides the restore and account links, sets the teacher title and hides the
 * subscription section. An active account gets a plain status message. A negative day count gets a
 * message with a red expired suffix, the restore link and buy buttons. Loading is then enabled,
 * the presenter refreshes views, and non-unlimited accounts get working sync and reload controls.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.GithubTeacherAccount
import com.server.auditor.ssh.client.utils.ThemeUtils
import kotlinx.coroutines.CoroutineScope

class TeacherUiCoroutine(
    private val fragment: UserProfileFragment,
    private val accountState: GithubTeacherAccount
) : suspend (CoroutineScope) -> Unit {

    /** Run by the fragment's lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = show()

    fun show() {
        // A missing fragment view throws NullPointerException here, before any view is changed.
        val root = fragment.view!!

        root.findViewById<ProgressBar>(R.id.subscription_progress_bar)
            .visibility = View.GONE
        root.findViewById<TextView>(R.id.manager_of_team_info)
            .visibility = View.GONE

        fragment.invokeHideLoadingState()
        root.findViewById<TextView>(R.id.textViewToday).apply {
            visibility = View.VISIBLE
            setTextColor(
                ThemeUtils.resolveColorAttr(
                    fragment.context,
                    R.attr.clickableLayoutDescriptionColor
                )
            )
        }
        root.findViewById<TextView>(R.id.restore_subscription).apply {
            visibility = View.GONE
        }
        root.findViewById<TextView>(R.id.link_to_account).apply {
            visibility = View.GONE
        }

        root.findViewById<AppCompatTextView>(R.id.premium_title)
            .setText(R.string.premium_teacher_section_title)
        fragment.invokeHideSubscriptionSection()

        val remaining = accountState.remainingDays()
        // A remaining day count of 0 is treated as still active; only values below zero, for
        // example -3, produce the expired message.
        if (remaining >= 0L) {
            root.findViewById<TextView>(R.id.textViewToday)
                .setText(R.string.teacher_subscription_active)
        } else {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(fragment.getString(R.string.teacher_subscription_has_expired))
                .append(" ")

            // Capturing the length before and after appending bounds the red span to the
            // has_expired text alone, leaving out the prefix and the separating space. For a
            // 15-character prefix the span runs from index 16 to the final length.
            val hasExpiredStart = spannableStringBuilder.length
            spannableStringBuilder.append(fragment.getString(R.string.has_expired))
            val hasExpiredEnd = spannableStringBuilder.length

            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.RED),
                hasExpiredStart,
                hasExpiredEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            root.findViewById<TextView>(R.id.textViewToday)
                .text = spannableStringBuilder

            fragment.invokeHideLoadingState()
            // This reverses the earlier hiding of the restore link, and buy buttons are bound, but
            // only for expired accounts.
            root.findViewById<TextView>(R.id.restore_subscription).apply {
                visibility = View.VISIBLE
            }
            fragment.invokeBindBuyButtons()
        }

        fragment.setLoadingEnabled(true)
        fragment.presenter.onUpdateViews()

        // Sync and reload are enabled and routed to the presenter only when the account is not
        // unlimited, and only after the presenter has updated views.
        if (!accountState.isUnlimited()) {
            root.findViewById<LinearLayout>(R.id.sync_now_layout)
                .apply {
                    isEnabled = true
                    setOnClickListener { onSyncClick(fragment, it) }
                }

            root.findViewById<TextView>(R.id.reload_button)
                .apply {
                    isEnabled = true
                    setOnClickListener { onReloadClick(fragment, it) }
                }
        }
    }

    companion object {
        private fun handleSyncClick(fragment: UserProfileFragment, ignored: View) {
            fragment.presenter.onSyncButtonClicked()
        }

        private fun handleReloadClick(fragment: UserProfileFragment, ignored: View) {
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
