/*
 * Checks that once the test server's minimal version is raised, launching the drawer activity
 * starts the update screen. It also checks that the update screen's button starts a store intent
 * for the app's own package, and that Back leaves the screen running. The logged-in account and
 * the server both come from one DrawerAccounts instance, which is stopped after each test.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.view.View
import androidx.test.core.app.ActivityScenario
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account API refuses the app's version: the launcher opens the update screen, which sends to the store. */
@RunWith(RobolectricTestRunner::class)
class UpdateInfoActivityTest {
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    @Test
    fun anOutdatedAppOpensTheUpdateScreenWhoseButtonOpensTheStore() {
        accounts.logIn("ann@example.com", "free")
        // The minimal version is set before the launch, so the refusal is already in place when
        // the drawer starts.
        accounts.server.setMinimalVersion("5.10")
        val started = ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { drawer ->
            var intent: Intent? = null
            // The intent is kept once it is seen. nextStartedActivity removes each entry it
            // returns, so a later poll would see null and must not overwrite the stored intent.
            DrawerAccounts.waitFor { drawer.onActivity { intent = intent ?: shadowOf(it).nextStartedActivity }; intent != null }
            intent!!
        }
        assertEquals(UpdateInfoActivity::class.java.name, started.component!!.className)
        ActivityScenario.launch<UpdateInfoActivity>(started).use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<View>(R.id.update_button).performClick()
                // The store link carries the running app's own package name, read from the
                // activity and not fixed in the test.
                assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
                activity.onBackPressed()
                // Back does not finish the update screen, and this assertion pins that behaviour
                // down.
                assertFalse(activity.isFinishing)
            }
        }
    }
}
