/*
 * Checks the drawer's support items under Robolectric. Feedback opens a dialog whose submit button
 * follows the text field, and the sent text is looked up on the account server, first for a
 * visitor and then for a logged-in account. Help loads the help URL resource into a web view, and
 * licences show text that names the Apache License. Items are opened through the navigation menu,
 * and the main looper is idled so fragment transactions finish before lookups.
 */
package com.server.auditor.ssh.client.navigation

import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.help.HelpScreen
import com.server.auditor.ssh.client.help.LicensesFragment
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.widget.FeedbackDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feedback, help and licences from the drawer's items. */
@RunWith(RobolectricTestRunner::class)
class DrawerSupportTest {
    /**
     * Account fixture providing the server that records feedback; stopped after each test.
     */
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    private fun select(activity: SshNavigationDrawerActivity, item: Int) {
        // Runs the same handler a tap on the menu item would, with no flags.
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)
        // Flushes pending fragment transactions so the dialog or screen can be found by tag or id.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Opens the drawer's feedback item: the dialog's text field and submit button. */
    private fun feedbackDialog(activity: SshNavigationDrawerActivity): Pair<TextView, TextView> {
        select(activity, R.id.nav_feedback)
        // Looked up by its "feedback" tag; the cast fails if anything else holds that tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("feedback") as FeedbackDialog
        return dialog.requireView().findViewById<TextView>(R.id.feedback_input) to dialog.requireView().findViewById<TextView>(R.id.submit_button)
    }

    @Test
    fun feedbackIsSubmittedOnlyWithTextAndReachesTheAccountApi() {
        // No account is logged in yet, so this feedback is recorded under a null account.
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            // re-created by the system, the sheet has no callback and closes
            scenario.onActivity { feedbackDialog(it) }
            // After recreation a new dialog has to be opened from the fresh activity.
            scenario.recreate()
            scenario.onActivity { activity ->
                shadowOf(android.os.Looper.getMainLooper()).idle()
                assertNull(activity.supportFragmentManager.findFragmentByTag("feedback"))
                val (input, submit) = feedbackDialog(activity)
                // Submit starts disabled, turns on with text, and clearing the text disables it
                // again.
                assertFalse(submit.isEnabled)
                input.text = "The bell is great"
                assertTrue(submit.isEnabled)
                input.text = ""
                assertFalse(submit.isEnabled)
                input.text = "The bell is great"
                submit.performClick()
            }
            // a visitor's feedback
            DrawerAccounts.waitFor { accounts.server.getFeedback(null) == listOf("The bell is great") }
        }
        // Logging in between the two launches makes the second submission carry this account's
        // email, which the server keys feedback by.
        accounts.logIn("ann@example.com", "free")
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val (input, submit) = feedbackDialog(activity)
                input.text = "Sync works"
                submit.performClick()
            }
            // Submission is asynchronous, so the server is polled until the text arrives.
            DrawerAccounts.waitFor { accounts.server.getFeedback("ann@example.com") == listOf("Sync works") }
        }
    }

    @Test
    fun helpAndLicencesOpenFromTheDrawer() {
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                select(activity, R.id.nav_help)
                val help = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as HelpScreen
                val webView = help.requireView().findViewById<WebView>(R.id.help_web_view)
                // lastLoadedUrl is the shadow's record of the last URL passed to the web view.
                assertEquals(activity.getString(R.string.help_url), shadowOf(webView).lastLoadedUrl)
                select(activity, R.id.nav_licenses)
                val licenses = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as LicensesFragment
                assertTrue(licenses.requireView().findViewById<TextView>(R.id.licenses_text).text.contains("Apache License"))
            }
        }
    }
}
