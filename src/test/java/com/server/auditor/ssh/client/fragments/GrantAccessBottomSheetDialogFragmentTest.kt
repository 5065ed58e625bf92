/*
 * Shows the grant-access bottom sheet for team notifications fetched from the account server and
 * checks which listener callback each button fires. The listener appends accept, decline or
 * dismiss, followed by the message id, to one shared list. Assertions therefore compare that
 * list's order and size. Two notifications are queued on the server and pulled through the
 * notifications interactor before any sheet is shown. After an accept, the interactor's list is
 * reread to confirm the handled message was dropped.
 */
package com.server.auditor.ssh.client.fragments

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navigation.InAppNotification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GrantAccessBottomSheetDialogFragmentTest {
    /**
     * Logged-in account and server fixture shared by the test. The After method stops it after
     * each test.
     */
    private val accounts = DrawerAccounts()
    private val outcomes = mutableListOf<String>()
    private val listener = object : GrantAccessBottomSheetDialogFragment.Listener {
        override fun onAccept(inAppMessage: InAppNotification) { outcomes.add("accept ${inAppMessage.id}") }
        override fun onDecline(inAppMessage: InAppNotification) { outcomes.add("decline ${inAppMessage.id}") }
        override fun onDismiss(inAppMessage: InAppNotification) { outcomes.add("dismiss ${inAppMessage.id}") }
    }

    @After
    fun stop() = accounts.stop()

    private fun show(activity: AppCompatActivity, message: InAppNotification): GrantAccessBottomSheetDialogFragment {
        val sheet = GrantAccessBottomSheetDialogFragment(message, listener)
        sheet.show(activity.supportFragmentManager, "grant")
        // Idling lets the fragment transaction commit, so requireView on the returned sheet finds
        // its view.
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test
    fun grantingRunsTheMessagesActionAndRemindLaterDeclines() {
        accounts.logIn("ann@example.com", "team", "Ops")
        accounts.server.addNotification("ann@example.com", 3, "bob@example.com asks for access", "termius-message://kex", "critical")
        accounts.server.addNotification("ann@example.com", 4, "cy@example.com asks for access", "termius-message://kex", "critical")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        AppComponent.notificationsInteractor.requestNotifications(activity)
        // Waits until both queued notifications are in the interactor's live value, so the
        // destructuring below has two elements to take.
        DrawerAccounts.waitFor { AppComponent.notificationsInteractor.getNotificationEvents().value?.notifications?.size == 2 }
        val (first, second) = AppComponent.notificationsInteractor.getNotificationEvents().value!!.notifications

        // Remind later reports through onDecline without a server round trip, so the list is
        // checked straight away.
        show(activity, second).requireView().findViewById<TextView>(R.id.remind_later_button).performClick()
        assertEquals(listOf("decline 4"), outcomes)

        show(activity, first).requireView().findViewById<TextView>(R.id.confirm_button).performClick()
        // Accept goes through the server first, so its callback arrives later and is polled for.
        DrawerAccounts.waitFor { outcomes.size == 2 }
        assertEquals("accept 3", outcomes[1])
        // Only id 4 is left, because accepting id 3 removed it from the interactor's notification
        // list.
        assertEquals(listOf(4), AppComponent.notificationsInteractor.getNotificationEvents().value!!.notifications.map { it.id })

        // already granted: the stand-in refuses it, and the sheet stays with the error
        val again = show(activity, first)
        again.requireView().findViewById<TextView>(R.id.confirm_button).performClick()
        DrawerAccounts.waitFor {
            again.requireView().findViewById<TextView>(R.id.additional_info).text == activity.getString(R.string.failed_granting_access_to_team_data)
        }
        // The failed grant added nothing, so the list still holds only the decline and the first
        // accept.
        assertEquals(2, outcomes.size)

        // re-created by the system, the sheet has neither message nor listener and closes
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        show(controller.get(), first)
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the recreated activity has idled, no fragment is left under the tag that show uses.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("grant"))
    }
}
