/*
 * Runs the fetching-account screen first against an unreachable API and then against the live
 * account server. The first test points the API URL property at a closed port so the offline
 * fragment shows. It then restores the server URL and retries, expecting RESULT_OK and the
 * server's days left copied into the app. The second test fetches without logging in and expects
 * the failure fragment.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navheader.DrawerAccounts.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FetchingAccountActivityTest {
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    /**
     * The fragment currently in the screen's container, or null before one is added.
     */
    private fun shown(activity: FetchingAccountActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun offlineThenRetryFetchesTheAccount() {
        accounts.logIn("trial@example.com", "trial")
        accounts.server.setPlanDaysLeft("trial@example.com", 5)
        // The socket is closed right after taking its port, so nothing listens there.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("account.api.url", "http://localhost:$closedPort/")
        // Sync is started before the screen is built, while the API URL still points at the closed
        // port.
        AppHolder.getInstance().syncManager.startProfileAndBulkSync()
        val activity = Robolectric.buildActivity(FetchingAccountActivity::class.java).setup().get()
        waitFor { shown(activity) is FetchingAccountOfflineFragment }

        System.setProperty("account.api.url", accounts.server.url)
        activity.findViewById<android.view.View>(R.id.retry_button).performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // 5 matches the days left set on the server above, now read through the app.
        assertEquals(5L, App.getInstance().planExpiringDays)
    }

    @Test
    fun refusedFetchShowsTheFailureScreen() {
        AppHolder.getInstance().syncManager.startProfileAndBulkSync()
        val activity = Robolectric.buildActivity(FetchingAccountActivity::class.java).setup().get()
        waitFor { shown(activity) is FailureFragment }
    }
}
