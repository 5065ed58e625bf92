/*
 * Switches the registration screen between the password form and the SSO buttons section,
 * animating the change with a delayed transition on the registration container. Showing the form
 * prepares the password input, reveals the field, requirement note and login button, and hides
 * SSO. The reverse hides those views plus the passphrase strength section. The registration's view
 * must be non-null, or the !! calls throw.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.view.View
import androidx.transition.TransitionManager
import com.server.auditor.ssh.client.R

class PasswordViewsVisibilityUpdater(private val visible: Boolean,
                                     private val registration: Registration) {
    fun run() {
        with(registration) {
            if (visible) {
                // If the password field is already visible, the method returns with no work and no
                // transition; only this one view is checked.
                if (view!!.findViewById<View>(R.id.password_input_layout).visibility == View.VISIBLE) {
                    return
                }
                // Running transitions are ended first so a half-finished switch in the opposite
                // direction doesn't mix with this one.
                TransitionManager.endTransitions(view!!.findViewById(R.id.registration_container))
                TransitionManager.beginDelayedTransition(view!!.findViewById(R.id.registration_container))
                preparePasswordInput()
                view!!.findViewById<View>(R.id.password_input_layout).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.password_requirement_note).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.login_button).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.sso_buttons_section).visibility = View.GONE

            } else {
                if (view!!.findViewById<View>(R.id.sso_buttons_section).visibility == View.VISIBLE) {
                    return
                }
                TransitionManager.endTransitions(view!!.findViewById(R.id.registration_container))
                TransitionManager.beginDelayedTransition(view!!.findViewById(R.id.registration_container))
                view!!.findViewById<View>(R.id.sso_buttons_section).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.login_button).visibility = View.GONE
                view!!.findViewById<View>(R.id.password_input_layout).visibility = View.GONE
                view!!.findViewById<View>(R.id.password_requirement_note).visibility = View.GONE
                view!!.findViewById<View>(R.id.passphrase_strength_section).visibility = View.GONE
            }
        }
    }
}
