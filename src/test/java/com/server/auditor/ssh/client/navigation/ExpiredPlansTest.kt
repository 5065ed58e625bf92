package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navheader.DrawerAccounts.Companion.waitFor
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The trial-expired screen fetches the account first; the fetch's result brings it to the screen it shows. */
    private fun fetched(plans: TermiusTrialExpiredActivity, offline: Boolean = false): Fragment? {
        val request = shadowOf(plans).nextStartedActivityForResult
        val fetching = Robolectric.buildActivity(FetchingAccountActivity::class.java, request.intent).setup().get()
        if (offline) {
            waitFor { fetching.supportFragmentManager.findFragmentById(R.id.fragment_container) is FetchingAccountOfflineFragment }
            System.setProperty("account.api.url", accounts.server.url)
            fetching.findViewById<View>(R.id.retry_button).performClick()
        }
        waitFor { fetching.isFinishing }
        shadowOf(plans).receiveResult(request.intent, shadowOf(fetching).resultCode, null)
        val host = plans.supportFragmentManager.findFragmentById(R.id.expired_subscription_container) as NavHostFragment
        waitFor { host.childFragmentManager.primaryNavigationFragment !is com.server.auditor.ssh.client.fragments.team.ExpiredSubscriptionStartFragment }
        return host.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun expiredTrialOpensThePlans() {
        accounts.logIn("trial@example.com", "trial", daysLeft = -2)
        val plans = next(launcher(), TermiusTrialExpiredActivity::class.java)
        assertTrue(fetched(plans) is ChoosePlanFragment)
    }

    @Test
    fun expiredTeamTrialBlocksAndRegainsAccessThroughTheFetch() {
        accounts.logIn("lead@example.com", "team_trial", "Ops", daysLeft = -3)
        AppHolder.getInstance().syncServiceHelper.startProfileAndBulkSync()
        waitFor { App.getInstance().bulkAccountResult.value == "success" }
        val launcher = launcher()
        val blocked = next(launcher, TeamTrialExpiredActivity::class.java)
        assertTrue(blocked.findViewById<TextView>(R.id.message).text.contains("Ops"))
        assertFalse(blocked.isFinishing)

        val navigation = launcher.findViewById<NavigationView>(R.id.navigation_view)
        val promo = (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.filterIsInstance<PremiumPlanNavPromotion>().single()
        assertTrue(promo.findViewById<TextView>(R.id.text).text.contains("Regain access"))
        System.setProperty("account.api.url", "http://localhost:${ServerSocket(0).use { it.localPort }}/")
        promo.performClick()
        val team = fetched(next(launcher, TermiusTrialExpiredActivity::class.java), offline = true)
        assertTrue(team is TeamTrialForPremiumExpiredFragment)
        assertEquals(View.VISIBLE, team!!.requireView().findViewById<View>(R.id.invite_colleagues_button).visibility)
    }

    @Test
    fun expiredTeamPlanOpensTheBlockingTeamScreen() {
        accounts.logIn("lead@example.com", "team", "Ops", daysLeft = -3)
        val launcher = launcher()
        next(launcher, TeamSubscriptionExpiredActivity::class.java)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun planWithDaysLeftOpensNoExpiredScreen() {
        accounts.logIn("trial@example.com", "trial", daysLeft = 5)
        assertNull(shadowOf(launcher()).nextStartedActivity)
    }
}
