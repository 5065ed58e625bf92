/*
 * Makes the HIBP suggestion visible through updateHibpButtonVisibility and sends clicks on
 * check_password_hibp_events to presenter.onCheckHibpEventsClicked.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R

class ShowHibpSuggestionAction(private val registration: Registration) {
    fun run() {
        with(registration) {
            updateHibpButtonVisibility(true)
            // view!! throws if the registration has no view yet, so this must run only while its
            // layout exists.
            view!!.apply {
                findViewById<AppCompatTextView>(R.id.check_password_hibp_events).setOnClickListener {
                    onHibpEventsClick(this@with, it)
                }
            }
        }
    }
    companion object {
        private fun onHibpEventsClick(registration: Registration, view: View) {
            with(registration) {
                presenter.onCheckHibpEventsClicked()
            }
        }
    }
}
