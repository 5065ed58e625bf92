/*
 * Checks how the launcher routes in-app notifications that DrawerAccounts' server queues for a
 * logged-in team account. Two "kex" requests (31, 32) and a "migrate-to-new-crypto" offer (38) are
 * queued. The launcher shows one grant-access sheet at a time, and confirming it brings up the
 * next. Once both requests are confirmed, only 38 remains in the interactor's events. The router
 * from createInAppMessageRouter starts NewCryptoActivity for a migrate message. A second launch
 * starts nothing and shows no sheet.
 */
package com.server.auditor.ssh.client.navigation

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.fragments.GrantAccessBottomSheetDialogFragment
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity
import com.valmenex.termius.libtermius.wrappers.KeyboardInteractiveRequestActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In-app messages routed from the launcher: a key exchange asks to grant access, a migration opens the new encryption. */
@RunWith(RobolectricTestRunner::class)
class InAppMessageRouterTest {
    private val accounts = DrawerAccounts()

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    fun stop() = accounts.stop()

    @Before
    fun noPromptOpen() {
        // the SSH tests leave a keyboard-interactive prompt's static flag set in this JVM
        KeyboardInteractiveRequestActivity.sIsOpened = false
    }

    /**
     * Returns null while no fragment with this tag is added, or when the tagged fragment has
     * another type.
     */
    private fun ActivityScenario<SshNavigationDrawerActivity>.sheet(): GrantAccessBottomSheetDialogFragment? {
        var sheet: GrantAccessBottomSheetDialogFragment? = null
        onActivity { sheet = it.supportFragmentManager.findFragmentByTag("GrantAccessBottomSheetDialogFragment") as? GrantAccessBottomSheetDialogFragment }
        return sheet
    }

    @Test
    fun kexShowsTheGrantSheetAndMigrateOpensTheNewCryptoScreensOnce() {
        accounts.logIn("ann@example.com", "team", "Ops")
        // Which of the two kex requests shows first is not asserted. The test records the first
        // title and waits for a different one.
        accounts.server.addNotification("ann@example.com", 31, "bob@example.com asks for access", "termius-message://kex", "critical")
        accounts.server.addNotification("ann@example.com", 38, "Try the new encryption", "termius-message://migrate-to-new-crypto", "medium")
        accounts.server.addNotification("ann@example.com", 32, "cid@example.com asks for access", "termius-message://kex", "critical")
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            DrawerAccounts.waitFor { scenario.sheet() != null }
            // routed as well (here, or by a screen of the app's base that another test left observing in this JVM)
            assertTrue(AppComponent.forcedActionsStore.isForced(38))
            val first = scenario.sheet()!!.requireView().findViewById<TextView>(R.id.grant_access_title).text.toString()
            scenario.sheet()!!.requireView().findViewById<TextView>(R.id.confirm_button).performClick()
            // the other request waited for the first one's answer
            DrawerAccounts.waitFor { scenario.sheet()?.view?.findViewById<TextView>(R.id.grant_access_title)?.text?.toString().let { it != null && it != first } }
            scenario.sheet()!!.requireView().findViewById<TextView>(R.id.confirm_button).performClick()
            // Both confirmed kex notifications leave the list, while the migrate offer stays.
            DrawerAccounts.waitFor { AppComponent.notificationsInteractor.getNotificationEvents().value!!.notifications.map { it.id } == listOf(38) }
            // Both answered requests are recorded as forced, as 38 already was at launch.
            assertTrue(AppComponent.forcedActionsStore.isForced(31) && AppComponent.forcedActionsStore.isForced(32))
            scenario.onActivity { activity ->
                activity.createInAppMessageRouter().routeInAppMessage(
                    InAppNotification(39, "New encryption", "", "termius-message://migrate-to-new-crypto", "medium", true, null))
                // The started queue is drained until it yields null, and only the last activity is
                // checked, since earlier steps may have started others.
                val started = generateSequence { shadowOf(activity).nextStartedActivity }.last()
                assertEquals(NewCryptoActivity::class.java.name, started.component!!.className)
            }
        }
        // both handled: a new start routes neither again
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            DrawerAccounts.waitFor { AppComponent.notificationsInteractor.getNotificationEvents().value != null }
            scenario.onActivity { activity -> assertEquals(null, shadowOf(activity).nextStartedActivity) }
            assertEquals(null, scenario.sheet())
        }
    }
}
