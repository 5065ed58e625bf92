/*
 * Renders the profile section for a logged-in account without a subscription. The class is a
 * suspend function of CoroutineScope, so it can be handed to a coroutine launcher, and invoking it
 * just runs show without suspending. show asks the fragment to bind buy buttons and hide its
 * loading state, then sets the title, hides the progress bar, binds the action buttons and wires
 * sync and reload to the fragment's presenter through the companion's static entry points.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import com.server.auditor.ssh.client.R
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.CoroutineScope

class FreeLoggedInUiCoroutine(
    private val fragment: UserProfileFragment
) : suspend (CoroutineScope) -> Unit {

    /** Run by the fragment's lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = show()

    fun show() {
        fragment.invokeBindBuyButtons()
        fragment.invokeHideLoadingState()

        // Throws NullPointerException if the fragment has no view yet or its view was destroyed,
        // so show must run only while the view exists.
        val root = fragment.view!!

        root.findViewById<AppCompatTextView>(R.id.premium_title)
            .setText("Free")
        root.findViewById<ProgressBar>(R.id.subscription_progress_bar)
            .visibility = View.GONE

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
