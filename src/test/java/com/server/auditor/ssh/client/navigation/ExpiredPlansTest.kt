/*
 * Follows what the launcher starts for accounts whose plan ran out, logging in through the fixture
 * with a plan type and days left. The next helper checks which activity the previous one started
 * and builds it from that intent. The fetched helper plays the fetching-account round trip the
 * trial-expired screen requests, passes its result back, and waits for the nav host to leave its
 * start fragment. The companion's shown flag is reset before each test. Each test then asserts
 * which screen or fragment a trial, team trial or team plan ends on.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navheader.DrawerAccounts.Companion.waitFor
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.net.ServerSocket

/** An account whose plan ran out gets its expired screen from the launcher by itself. */
@RunWith(RobolectricTestRunner::class)
class ExpiredPlansTest {
    private val accounts = DrawerAccounts()

    @Before
    fun noScreenShown() = TermiusTrialExpiredActivity.companion.setShown(false)

    @After
    fun stop() = accounts.stop()

    private fun launcher() = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()

    private fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        // Reading nextStartedActivity consumes it, so each call sees the next start; it is null
        // when nothing was started.
        val intent = shadowOf(from).nextStartedActivity
        // The intent must name an explicit component; only its class name is compared.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The trial-expired screen fetches the account first; the fetch's result brings it to the screen it shows. */
    private fun fetched(plans: TermiusTrialExpiredActivity, offline: Boolean = false): Fragment? {
        // The plans screen's start-for-result request; its intent is reused to build the fetching
        // activity.
        val request = shadowOf(plans).nextStartedActivityForResult
        val fetching = Robolectric.buildActivity(FetchingAccountActivity::class.java, request.intent).setup().get()
        if (offline) {
            waitFor { fetching.supportFragmentManager.findFragmentById(R.id.fragment_container) is FetchingAccountOfflineFragment }
            // Points the API back at the live server before Retry, so the retried fetch succeeds.
            System.setProperty("account.api.url", accounts.server.url)
            fetching.findViewById<View>(R.id.retry_button).performClick()
        }
        waitFor { fetching.isFinishing }
        // Hands the fetching activity's result code back to the plans screen, as a return would,
        // with no data intent.
        shadowOf(plans).receiveResult(request.intent, shadowOf(fetching).resultCode, null)
        val host = plans.supportFragmentManager.findFragmentById(R.id.expired_subscription_container) as NavHostFragment
        // Waits until the fetch result has moved navigation off the start fragment, so the
        // returned fragment is the one chosen.
        waitFor { host.childFragmentManager.primaryNavigationFragment !is com.server.auditor.ssh.client.fragments.team.ExpiredSubscriptionStartFragment }
        return host.childFragmentManager.primaryNavigationFragment
    }

    /** The plans open once a start: Back or the basic plan leaves them until the launcher is made anew. */
    @Test
    fun expiredTrialOpensThePlansOnceAStart() {
        accounts.logIn("trial@example.com", "trial", daysLeft = -2)
        // Runs the same round twice, once leaving through Back and once through the basic plan;
        // daysLeft -2 means the trial ended two days ago.
        for (button in listOf(R.id.back_button, R.id.basic_plan_button)) {
            val launcher = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()
            val plans = next(launcher.get(), TermiusTrialExpiredActivity::class.java)
            // The launcher is paused and stopped as if covered by the plans screen, so it can be
            // restarted later.
            launcher.pause().stop()
            assertTrue(fetched(plans.get()) is ChoosePlanFragment)
            plans.get().findViewById<View>(button).performClick()
            waitFor { plans.get().isFinishing }
            plans.pause().stop().destroy()
            // Clears earlier starts so that only a start after the restart would be seen.
            shadowOf(launcher.get()).clearNextStartedActivities()
            launcher.restart().resume()
            // Nothing is started on restart: the plans open only when the launcher is built anew.
            assertNull(shadowOf(launcher.get()).nextStartedActivity)
        }
    }

    @Test
    fun expiredTeamTrialBlocksAMemberWhoseBillingLinkNamesTheOwner() {
        // Right after the log-in, whatever days the account before it had, also on the day the trial ended.
        accounts.logIn("lead@example.com", "team_trial", "Ops", daysLeft = 9)
        // This second log-in replaces the first account; daysLeft 0 already counts as expired.
        accounts.logIn("ann@example.com", "team_trial", "Ops", daysLeft = 0, owner = "lead@example.com")
        val blocked = next(launcher(), TeamTrialExpiredActivity::class.java).get()
        assertTrue(blocked.findViewById<TextView>(R.id.message).text.contains("Ops"))
        blocked.findViewById<View>(R.id.open_billing_button).performClick()
        // The billing link's email query parameter is the owner's address, not the member's.
        assertEquals("http://localhost:8470/billing/?email=lead@example.com",
            ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun expiredTeamTrialsOwnerGetsThePlansAndRegainsAccessThroughTheFetch() {
        accounts.logIn("lead@example.com", "team_trial", "Ops", daysLeft = -3, owner = "lead@example.com")
        val launcher = launcher()
        val plans = next(launcher, TermiusTrialExpiredActivity::class.java)
        assertTrue(fetched(plans.get()) is TeamTrialForPremiumExpiredFragment)
        plans.pause().stop().destroy()

        val navigation = launcher.findViewById<NavigationView>(R.id.navigation_view)
        // Exactly one header view must be the premium promotion; single() fails otherwise.
        val promo = (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.filterIsInstance<PremiumPlanNavPromotion>().single()
        assertTrue(promo.findViewById<TextView>(R.id.text).text.contains("Regain access"))
        // Port 0 yields a free port that is closed at once, so the promo's fetch first finds
        // nothing listening.
        System.setProperty("account.api.url", "http://localhost:${ServerSocket(0).use { it.localPort }}/")
        promo.performClick()
        // offline=true walks through the offline fragment and retries against the live server.
        val team = fetched(next(launcher, TermiusTrialExpiredActivity::class.java).get(), offline = true)
        assertTrue(team is TeamTrialForPremiumExpiredFragment)
        assertEquals(View.VISIBLE, team!!.requireView().findViewById<View>(R.id.invite_colleagues_button).visibility)
    }

    @Test
    fun expiredTeamPlanOpensTheBlockingTeamScreen() {
        accounts.logIn("lead@example.com", "team", "Ops", daysLeft = -3)
        val launcher = launcher()
        next(launcher, TeamSubscriptionExpiredActivity::class.java)
        // The launcher finishes itself after starting the blocking team screen.
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun planWithDaysLeftOpensNoExpiredScreen() {
        accounts.logIn("trial@example.com", "trial", daysLeft = 5)
        // With 5 days left the launcher starts no activity at all.
        assertNull(shadowOf(launcher()).nextStartedActivity)
    }
}
