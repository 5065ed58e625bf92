/*
 * Checks which drawer header and plan promotion are shown as the account changes: no account,
 * free, premium, team trial and team owner, then a logout and a log-in to a team with no members.
 * Accounts are created and logged in through DrawerAccounts, whose server lives for the whole test
 * and is stopped after it. Each state is checked in a freshly launched drawer, except at the end,
 * where one open scenario is moved back through STARTED and RESUMED to show the same screen
 * picking up a logout and a new log-in.
 */
package com.server.auditor.ssh.client.navheader

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader
import com.server.auditor.ssh.client.widget.PremiumMenuHeader
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion
import com.server.auditor.ssh.client.widget.TeamMenuHeader
import com.server.auditor.ssh.client.widget.TeamOnlineWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavHeaderControllerTest {
    /**
     * Created with the test instance, so its server is running and the property set before any
     * drawer launches.
     */
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    /**
     * Exactly one visible header besides the promotion must be shown; the assertion fails on none
     * or on two.
     */
    private fun visibleHeader(activity: SshNavigationDrawerActivity): View {
        val navigation = activity.findViewById<NavigationView>(R.id.navigation_view)
        val headers = (0 until navigation.headerCount).map { navigation.getHeaderView(it) }
            .filter { it.visibility == View.VISIBLE && it !is PremiumPlanNavPromotion }
        assertEquals(1, headers.size)
        return headers[0]
    }

    private fun promo(activity: SshNavigationDrawerActivity): PremiumPlanNavPromotion {
        val navigation = activity.findViewById<NavigationView>(R.id.navigation_view)
        // single() throws unless exactly one promotion header exists.
        return (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.filterIsInstance<PremiumPlanNavPromotion>().single()
    }

    @Test
    fun headerFollowsTheAccount() {
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                visibleHeader(activity).performClick()
                // With no account the visible header leads to the login screen, and the promotion
                // stays hidden.
                assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
                assertEquals(View.GONE, promo(activity).visibility)
            }
        }
        accounts.logIn("free@example.com", "free")
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val header = visibleHeader(activity) as PremiumMenuHeader
                assertEquals("free@example.com", header.findViewById<android.widget.TextView>(R.id.username).text.toString())
                assertEquals("Free", header.findViewById<android.widget.TextView>(R.id.title).text.toString())
                assertEquals(View.VISIBLE, promo(activity).visibility)
                // A free plan shows the promotion, and its text offers premium.
                assert(promo(activity).findViewById<android.widget.TextView>(R.id.text).text.contains("Buy Premium"))
            }
        }
        accounts.logIn("paid@example.com", "premium")
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assert(visibleHeader(activity) is PremiumMenuHeader)
                assertEquals(View.GONE, promo(activity).visibility)
            }
        }
        // Five days left must show in the promotion text, and clicking it starts an intent with
        // the team trial manage-plan action.
        accounts.logIn("trial@example.com", "team_trial", "Ops", daysLeft = 5)
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assert(promo(activity).findViewById<android.widget.TextView>(R.id.text).text.contains("5 days left"))
                promo(activity).performClick()
                assertEquals("teamTrialManagePlanFeature", shadowOf(activity).nextStartedActivity.action)
            }
        }
        accounts.logIn("lead@example.com", "team", "Ops")
        accounts.server.addTeamMember("lead@example.com", "ann@example.com", true)
        accounts.server.addTeamMember("lead@example.com", "bob@example.com", false)
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            DrawerAccounts.waitFor { AppComponent.teamInteractor.getTeamMembers().value?.size == 2 }
            scenario.onActivity { activity ->
                val header = visibleHeader(activity) as TeamMenuHeader
                assertEquals("Ops", header.findViewById<android.widget.TextView>(R.id.team_name).text.toString())
                val online = header.findViewById<TeamOnlineWidget>(R.id.team_online_view)
                assertEquals(View.VISIBLE, online.visibility)
                assertEquals("A", online.findViewById<android.widget.TextView>(R.id.third_letter).text.toString())
            }
            // Logged out, and in as the owner of a team with no members: no earlier member shows.
            ChangePasswordUtils.logout(null)
            // Moving to STARTED and back to RESUMED runs the drawer's pause and resume callbacks,
            // once after the logout and once after the new log-in.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            accounts.logIn("solo@example.com", "team", "Dev")
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            // isEmpty() == true excludes a null value, so the check waits for the new team's empty
            // member list to arrive.
            DrawerAccounts.waitFor { AppComponent.teamInteractor.getTeamMembers().value?.isEmpty() == true }
            scenario.onActivity { activity ->
                val online = visibleHeader(activity).findViewById<TeamOnlineWidget>(R.id.team_online_view)
                // With no members, the third slot shows neither a letter nor an image.
                assertEquals(View.GONE, online.findViewById<View>(R.id.third_letter).visibility)
                assertEquals(View.GONE, online.findViewById<View>(R.id.third_image).visibility)
            }
        }
    }
}
