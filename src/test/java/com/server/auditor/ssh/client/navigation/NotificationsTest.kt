/*
 * Checks the account's notifications in two ways. Through the launcher, the drawer header's bell
 * opens NotificationsFragment, whose rows and action buttons are read. Through
 * NotificationsFragmentViewModel, a proxy view records the calls it receives. The proxy logs each
 * call as its method name followed by its argument list, such as "openNewCryptoMigration[8]", so
 * assertions compare strings in calls. launchWithTwoNotifications logs in a premium account with a
 * kex notification (7) and a migrate notification (8) queued on the server.
 */
package com.server.auditor.ssh.client.navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.support.state.NotificationsState
import com.server.auditor.ssh.client.widget.NotificationBellView
import com.server.auditor.ssh.client.widget.ProgressButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The account's notifications: the drawer's bell opens them, and the notifications screen's logic. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val accounts = DrawerAccounts()
    private val calls = mutableListOf<String>()
    /**
     * Every call returns null. A call without arguments gets a null args, which is logged as
     * "name[]".
     */
    private val view = Proxy.newProxyInstance(NotificationsTest::class.java.classLoader, arrayOf(NotificationsPresenter.View::class.java)) { _, method, args ->
        calls.add(method.name + (args?.toList() ?: emptyList<Any?>())); null
    } as NotificationsPresenter.View

    @After
    fun stop() = accounts.stop()

    /** The rows of the notifications screen that the drawer shows. */
    private fun ActivityScenario<SshNavigationDrawerActivity>.rows(): Int? {
        // Stays null when content_frame holds another fragment or the list has no adapter yet.
        var rows: Int? = null
        onActivity { rows = (it.supportFragmentManager.findFragmentById(R.id.content_frame) as? NotificationsFragment)
            ?.view?.findViewById<RecyclerView>(R.id.notifications_list)?.adapter?.itemCount }
        return rows
    }

    /**
     * Null unless the state is Success.
     */
    private fun shown(presenter: NotificationsFragmentViewModel) =
        (presenter.notifications.value as? NotificationsState.Success)?.notifications

    /** The launcher of an account with a team's request for access (7) and the new encryption's offer (8). */
    private fun launchWithTwoNotifications(): ActivityScenario<SshNavigationDrawerActivity> {
        accounts.logIn("ann@example.com", "premium")
        accounts.server.addNotification("ann@example.com", 7, "Grant access to Ops", "termius-message://kex", "critical")
        accounts.server.addNotification("ann@example.com", 8, "Try the new encryption", "termius-message://migrate-to-new-crypto", "medium")
        return ActivityScenario.launch(SshNavigationDrawerActivity::class.java)
    }

    @Test
    fun theBellAndTheScreenShowTheAccountsNotifications() {
        launchWithTwoNotifications().use { scenario ->
            DrawerAccounts.waitFor { AppComponent.notificationsInteractor.getNotificationEvents().value?.notifications?.size == 2 }
            // With a critical notification queued, the badge text is "critical"; the last test
            // expects "" when there are none.
            assertEquals("critical", AppComponent.notificationsInteractor.getNotificationEvents().value!!.badgeText)
            scenario.onActivity { activity ->
                val bell = activity.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(1).findViewById<NotificationBellView>(R.id.notification_bell)
                assertEquals(View.VISIBLE, bell.visibility)
                bell.performClick()
            }
            DrawerAccounts.waitFor { scenario.rows() == 2 }
        }
        // This view model is built after the scenario has closed, outside any activity, and reads
        // the same interactor and server.
        val presenter = NotificationsFragmentViewModel()
        presenter.onViewCreated(view)
        presenter.onResume()
        DrawerAccounts.waitFor { shown(presenter)?.size == 2 }
        // Destructured in server order: the kex notification (7) first, then the migrate one (8).
        val (kex, migrate) = shown(presenter)!!
        presenter.onActionButtonClicked(migrate, 1)
        assertEquals("openNewCryptoMigration[8]", calls.last())
        // Acting on kex shrinks the list to one and sets notification 7's button to COMPLETE.
        presenter.onActionButtonClicked(kex, 1)
        DrawerAccounts.waitFor { shown(presenter)?.size == 1 }
        assertEquals("updateNotificationButtonStateById[7, ${ProgressButton.State.COMPLETE}]", calls.last())
        // the stand-in has retired it: a second run is refused and shown on the row
        presenter.onActionButtonClicked(kex, 1)
        DrawerAccounts.waitFor { calls.last().startsWith("showErrorMessageForNotification") }
        // With the server stopped, a refresh reports a network error and keeps the one remaining
        // notification.
        accounts.server.stop()
        presenter.onSwipeToRefreshGesture()
        DrawerAccounts.waitFor { calls.last() == "showNetworkErrorMessage[]" && shown(presenter)?.size == 1 }
    }

    /** The action buttons of the notifications screen's rows, top to bottom. */
    private fun ActivityScenario<SshNavigationDrawerActivity>.buttons(): List<ProgressButton> {
        var buttons = emptyList<ProgressButton>()
        onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.notifications_list)
            // Takes child 0 of each row's notification_actions group, in the order the
            // RecyclerView holds its attached children.
            buttons = (0 until list.childCount).map { list.getChildAt(it).findViewById<android.view.ViewGroup>(R.id.notification_actions).getChildAt(0) as ProgressButton }
        }
        return buttons
    }

    @Test
    fun actingOnTheFirstRowLeavesTheNextRowsButtonActive() {
        launchWithTwoNotifications().use { scenario ->
            scenario.onActivity { it.openNotifications() }
            DrawerAccounts.waitFor { scenario.buttons().size == 2 }
            scenario.buttons()[0].performClick()
            // Waits until both the adapter count and the attached rows drop to one, so the button
            // read next belongs to the remaining row.
            DrawerAccounts.waitFor { scenario.rows() == 1 && scenario.buttons().size == 1 }
            val left = scenario.buttons().single()
            // The remaining row's button must be DEFAULT and enabled, not left in the first row's
            // state.
            assertEquals(ProgressButton.State.DEFAULT, left.state)
            assertEquals(true, left.isEnabled)
        }
    }

    @Test
    fun anAccountWithoutNotificationsGetsAnEmptyList() {
        accounts.logIn("bob@example.com", "free")
        val presenter = NotificationsFragmentViewModel()
        presenter.onViewCreated(view)
        presenter.onResume()
        // An account with no notifications gets an empty list rather than null, and an empty
        // badge.
        DrawerAccounts.waitFor { shown(presenter) == emptyList<InAppNotification>() }
        assertEquals("", AppComponent.notificationsInteractor.getNotificationEvents().value!!.badgeText)
    }
}
