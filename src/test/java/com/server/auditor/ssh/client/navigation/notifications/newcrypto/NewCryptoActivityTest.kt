/*
 * Follows a migrate notification from the drawer's bell through the NewCryptoActivity screens:
 * main, choose, info and back, warning, submit. The first submit goes to an unreachable API URL,
 * which leads to the offline error and retry screens. After the URL points at the test server
 * again, the activity finishes with RESULT_OK, and both the app and the server report the
 * migration. Finally the notification list empties. screen and click read whatever fragment
 * currently sits in new_crypto_container, so each assertion sees the screen a click led to.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import androidx.test.core.app.ActivityScenario
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The new-crypto screens as the notifications screen opens them from the bell, through an offline attempt to the new encryption. */
@RunWith(RobolectricTestRunner::class)
class NewCryptoActivityTest {
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    /**
     * This reads the fragment at the moment of the call. It fails with a NullPointerException if
     * the container is empty.
     */
    private fun ActivityScenario<NewCryptoActivity>.screen(): Fragment {
        DrawerAccounts.waitFor { true }
        var screen: Fragment? = null
        onActivity { screen = it.supportFragmentManager.findFragmentById(R.id.new_crypto_container) }
        return screen!!
    }

    /**
     * Clicks a view in the current screen and returns the screen shown afterwards, which may still
     * be the same fragment.
     */
    private fun ActivityScenario<NewCryptoActivity>.click(id: Int): Fragment {
        screen().requireView().findViewById<android.view.View>(id).performClick()
        return screen()
    }

    @Test
    fun aMigrateMessageLeadsToTheNewEncryptionAfterAnOfflineTry() {
        // A premium account is used here, while the team-trial tests log in with a free one.
        accounts.logIn("ann@example.com", "premium")
        accounts.server.addNotification("ann@example.com", 8, "Try the new encryption", "termius-message://migrate-to-new-crypto", "medium")
        val opened = ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { drawer ->
            DrawerAccounts.waitFor { AppComponent.notificationsInteractor.getNotificationEvents().value != null }
            // The bell lives in the navigation view's second header, at index 1.
            drawer.onActivity { it.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(1).findViewById<View>(R.id.notification_bell).performClick() }
            var started: Intent? = null
            DrawerAccounts.waitFor {
                drawer.onActivity { activity ->
                    val list = activity.findViewById<RecyclerView?>(R.id.notifications_list)
                    // Until the list has a first row, the block returns early and started stays
                    // null, so the waitFor condition is false and it checks again.
                    val row = list?.findViewHolderForAdapterPosition(0)?.itemView ?: return@onActivity
                    row.findViewById<LinearLayout>(R.id.notification_actions).getChildAt(0).performClick()
                    // the first start is the message router's, the notification's row passes its id
                    generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull()?.let { started = it }
                }
                // Only an intent carrying action_id is accepted as the new-crypto start.
                started?.hasExtra("action_id") == true
            }
            started!!
        }
        // The activity is launched for a result, so its result code can be read after it finishes.
        ActivityScenario.launchActivityForResult<NewCryptoActivity>(opened).use { scenario ->
            assertTrue(scenario.screen() is MainFragment)
            // The secondary button on the choose screen opens the info screen. The action button
            // there returns to choose, and choose's action button then moves on to the warning
            // screen.
            assertTrue(scenario.click(R.id.action_button) is ChooseFragment)
            assertTrue(scenario.click(R.id.secondary_button) is ScreenInfoFragment)
            assertTrue(scenario.click(R.id.action_button) is ChooseFragment)
            assertTrue(scenario.click(R.id.action_button) is WarningFragment)
            assertTrue(scenario.click(R.id.action_button) is SubmitFragment)

            // Port 1 on loopback accepts no connection, so the submit fails as if the device were
            // offline.
            System.setProperty("account.api.url", "http://127.0.0.1:1/")
            scenario.click(R.id.action_button)
            DrawerAccounts.waitFor { scenario.screen() is OfflineErrorFragment }
            // Closing the offline error leads to the retry screen, not back to submit.
            assertTrue(scenario.click(R.id.close_button) is RetryFragment)

            // The URL is restored before retrying, so the second submit reaches the test server.
            System.setProperty("account.api.url", accounts.server.url)
            var activity: Activity? = null
            scenario.onActivity { activity = it }
            scenario.click(R.id.action_button)
            // The activity is captured beforehand because the finish is observed outside
            // onActivity.
            DrawerAccounts.waitFor { activity!!.isFinishing }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
        // The migration has to show on both sides: the app's flag and the server's record for the
        // account.
        assertTrue(App.getInstance().isNewCryptoMigrated && accounts.server.isNewCryptoEnabled("ann@example.com"))
        // The migrate notification is expected to be gone once the migration succeeds.
        DrawerAccounts.waitFor { AppComponent.notificationsInteractor.getNotificationEvents().value!!.notifications.isEmpty() }
    }
}
