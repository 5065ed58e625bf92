/*
 * Exercises the team-trial-via-sharing flow run by FragmentNavigationContainerActivity, started
 * from a long press on a group or a host in the drawer. teamNamed takes a free account, or with
 * visitor set no login at all, from a group's onboarding screen through its summary to a typed
 * team name. Each test continues from that point. The cases are a finished trial with an invite
 * and forced two-factor, a second device that recovers the team key, a visitor registering on the
 * way, and offline retries for team creation and for two-factor. One more case shares a host that
 * has no group through a new group. Offline cases point the account.api.url system property at an
 * unreachable port and restore the saved value before retrying.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.EditText
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.GroupSharingActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class CreateTeamTrialTest {
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    /** Long-presses the row of the launcher's hosts list that bears the title. */
    private fun longPress(drawer: android.app.Activity, title: String) {
        val list = drawer.findViewById<RecyclerView>(R.id.hosts_recycler_view)
        // Idling first lets the list bind its rows. first throws NoSuchElementException when no
        // attached row has the title, and every attached row must have a header_text view.
        ShadowLooper.idleMainLooper()
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.header_text).text.toString() == title }
            .findViewById<View>(R.id.clickable_layout).performLongClick()
    }

    /** A free account (or a visitor) long-presses its group "Prod" in the launcher and names the team "Acme"; the flow and the group. */
    private fun teamNamed(visitor: Boolean = false): Pair<android.app.Activity, Long> {
        // The visitor variant logs nobody in and leaves sync untouched, so the flow later asks for
        // an account.
        if (!visitor) {
            accounts.logIn("solo@example.com", "free")
            App.getInstance().setSyncEnabled(true)
        }
        // The group is added straight to the local adapter. Its returned local id is what the
        // tests later compare against.
        val groupId = AppHolder.getInstance().groupDBAdapter.addItem(GroupDBModel("Prod"))
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        longPress(drawer, "Prod")
        // On this path the long press on a group starts the flow for a result by itself; no popup
        // item is picked, unlike the host and share paths below.
        val flow = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, shadowOf(drawer).nextStartedActivityForResult.intent).setup().get()

        // The onboarding screen is recognised by the share button showing the create-a-team text.
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.share_group)?.text == flow.getString(R.string.ttvs_onboarding_screen_create_a_team_button) }
        flow.findViewById<Button>(R.id.share_group).performClick()
        DrawerAccounts.waitFor { flow.findViewById<TextView>(R.id.group_hosts_count)?.text?.isNotEmpty() == true }
        // Prod was created with no hosts, so the summary counts zero.
        assertEquals("Prod holds 0 hosts", flow.findViewById<TextView>(R.id.group_hosts_count).text.toString())
        assertEquals(View.GONE, flow.findViewById<View>(R.id.group_name_error).visibility)
        assertEquals(true, flow.findViewById<Button>(R.id.continue_button).isEnabled)
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<EditText>(R.id.person_name_edit_field) != null }
        // Continue stays disabled while the team name is empty and turns on once a name is typed.
        assertEquals(false, flow.findViewById<Button>(R.id.continue_button).isEnabled)
        flow.findViewById<EditText>(R.id.person_name_edit_field).setText("Acme")
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.continue_button).isEnabled }
        // Returns the flow with Continue enabled on the team-name screen, together with the
        // group's local id.
        return flow to groupId
    }

    @Test
    fun freeAccountSharingAGroupCreatesATeamTrial() {
        val (flow, groupId) = teamNamed()
        flow.findViewById<Button>(R.id.continue_button).performClick()

        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.copy_invitation_link) != null }
        // The team name is stored in the app as soon as the invitation screen appears.
        assertEquals("Acme", App.getInstance().teamName)
        assertEquals(true, AppHolder.getInstance().groupDBAdapter.getItemByLocalId(groupId).isShared)
        // Position 1 of the role spinner is expected to show up as admin in the server's member
        // list below.
        flow.findViewById<Spinner>(R.id.member_role_spinner).setSelection(1)
        flow.findViewById<EditText>(R.id.invite_member_input_field).setText("colleague@example.com")
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.invite_button).isEnabled }
        flow.findViewById<Button>(R.id.invite_button).performClick()
        // The invite counts as sent once the emails list holds exactly one entry.
        DrawerAccounts.waitFor { flow.findViewById<RecyclerView>(R.id.emails_list).adapter!!.itemCount == 1 }
        assertEquals(listOf("colleague@example.com admin"), accounts.server.getTeamMembers("solo@example.com"))
        // The forced two-factor switch takes effect on the server; the wait below checks the
        // server, not the switch.
        flow.findViewById<CompoundButton>(R.id.switch_2fa_forced).performClick()
        DrawerAccounts.waitFor { accounts.server.isTeamTwoFactorForced("solo@example.com") }
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.done_button) != null }
        flow.findViewById<View>(R.id.done_button).performClick()
        DrawerAccounts.waitFor { flow.isFinishing }
        // This is the result code the flow finishes with. getLongExtra falls back to -1, which
        // would fail the match if groupIdForUpdate were absent.
        assertEquals(1002, shadowOf(flow).resultCode)
        assertEquals(groupId, shadowOf(flow).resultIntent.getLongExtra("groupIdForUpdate", -1))
        // A newly built drawer has to show the team name.
        val drawer2 = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        DrawerAccounts.waitFor { drawer2.findViewById<TextView>(R.id.team_name)?.text?.toString() == "Acme" }
    }

    /** The owner's second device logs in: it gets the team's key, and a group it shares is one that the first device's key reads. */
    @Test
    fun ownersSecondDeviceGetsTheTeamKeyAndSharesWithIt() {
        val (flow, _) = teamNamed()
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.copy_invitation_link) != null }
        // The key is captured before the local data is wiped, so it can be compared after the next
        // login.
        val teamKey = App.getInstance().teamEncryptionKey
        // Clearing both preference files and every synced adapter, then refreshing the app, leaves
        // this process with no local account data, like a fresh device.
        for (name in listOf("app_settings", "secure_key_value")) RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().clear().commit()
        AppHolder.getInstance().syncedAdapters.forEach { it.clear() }
        App.getInstance().refresh()

        val groups = AppHolder.getInstance().groupDBAdapter
        // Logs in again through the drawer and waits until the synced Prod group arrives back in
        // the local adapter.
        DrawerAccounts.logInFromDrawer("solo@example.com", "correct horse battery") { groups.getItemListWhichNotDeleted().any { it.title == "Prod" } }
        // The team key recovered after login must match the first device's key byte for byte.
        assertArrayEquals(teamKey, App.getInstance().teamEncryptionKey)
        assertEquals(true to "Acme", App.getInstance().isTeamOwner to App.getInstance().teamName)
        groups.postItem(GroupDBModel("Staging"))
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        longPress(drawer, "Staging")
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // For an ordinary group, the share_group menu item opens GroupSharingActivity instead of
        // the team-trial flow.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.share_group))
        val sharing = Robolectric.buildActivity(GroupSharingActivity::class.java, shadowOf(drawer).nextStartedActivityForResult.intent).setup().get()
        DrawerAccounts.waitFor { sharing.findViewById<View>(R.id.share_group) != null }
        sharing.findViewById<View>(R.id.share_group).performClick()
        // This cipher is built from the first device's key. Decrypting a server label with it
        // shows that the second device encrypted with the same key.
        val team = CipherWrapper(AesKeyCipher(EncryptionParams()), teamKey)
        DrawerAccounts.waitFor {
            // Looks for any group_set entry on the server that is shared and whose label decrypts
            // to Staging under the team key.
            DrawerAccounts.onServer(accounts.server, "group_set").values.any { it["is_shared"].asBoolean && team.decrypt(it["label"].asString) == "Staging" }
        }
    }

    /** A visitor gets an account on the way: e-mail and a strong password (a weak one keeps Continue off), then the team. */
    @Test
    fun visitorSharingAGroupCreatesAnAccountAndATeamTrial() {
        val (flow, groupId) = teamNamed(visitor = true)
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<EditText>(R.id.editTextPassword) != null }
        flow.findViewById<EditText>(R.id.editTextLogin).setText("visitor@example.com")
        // A weak password keeps Continue disabled even with a valid e-mail.
        flow.findViewById<EditText>(R.id.editTextPassword).setText("password")
        // The looper is idled once so validation has run before the disabled state is asserted.
        ShadowLooper.idleMainLooper()
        assertEquals(false, flow.findViewById<Button>(R.id.continue_button).isEnabled)
        flow.findViewById<EditText>(R.id.editTextPassword).setText("correct horse battery staple")
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.continue_button).isEnabled }
        flow.findViewById<Button>(R.id.continue_button).performClick()

        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.copy_invitation_link) != null }
        // Reaching the invitation screen as a visitor means an account was created and logged in.
        assertEquals(true, App.getInstance().isLoggedIn())
        assertEquals(true, AppHolder.getInstance().groupDBAdapter.getItemByLocalId(groupId).isShared)
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        DrawerAccounts.waitFor { drawer.findViewById<TextView>(R.id.team_name)?.text?.toString() == "Acme" }
    }

    @Test
    fun offlineTeamCreationIsRetried() {
        val (flow, _) = teamNamed()
        // The current URL is saved so it can be restored for the retry.
        val url = System.getProperty("account.api.url")
        System.setProperty("account.api.url", "http://127.0.0.1:1/")
        flow.findViewById<Button>(R.id.continue_button).performClick()
        // The offline case is recognised by the error screen showing the offline message text.
        DrawerAccounts.waitFor { flow.findViewById<TextView>(R.id.error_message)?.text == flow.getString(R.string.team_trial_offline_message) }
        System.setProperty("account.api.url", url)
        // Retrying after the URL is restored completes team creation without going back through
        // the earlier screens.
        flow.findViewById<View>(R.id.retry_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.copy_invitation_link) != null }
        assertEquals("Acme", App.getInstance().teamName)
    }

    /** Sharing a host that is in no group leads through the new-group screen; the host ends in that group, shared. */
    @Test
    fun sharingAHostWithoutAGroupSharesANewGroup() {
        accounts.logIn("solo@example.com", "free")
        App.getInstance().setSyncEnabled(true)
        // The host is created with no group, so sharing it has to go through the new-group screen.
        val home = HostsTestData.host("home", null, null, null, null)
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        longPress(drawer, "home")
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.share_host))
        val started = shadowOf(drawer).nextStartedActivityForResult.intent
        val flow = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, started).setup().get()
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.share_group)?.text == flow.getString(R.string.ttvs_onboarding_screen_create_a_team_button) }
        flow.findViewById<Button>(R.id.share_group).performClick()
        // The group name field is pre-filled with Shared Group.
        DrawerAccounts.waitFor { flow.findViewById<EditText>(R.id.group_name_edit_field)?.text?.toString() == "Shared Group" }
        val name = flow.findViewById<EditText>(R.id.group_name_edit_field)
        // A name of spaces only counts as empty and disables Continue.
        name.setText("  ")
        DrawerAccounts.waitFor { !flow.findViewById<Button>(R.id.continue_button).isEnabled }
        name.setText("Ops")
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.continue_button).isEnabled }
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<EditText>(R.id.person_name_edit_field) != null }
        flow.findViewById<EditText>(R.id.person_name_edit_field).setText("Acme")
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.continue_button).isEnabled }
        flow.findViewById<Button>(R.id.continue_button).performClick()

        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.copy_invitation_link) != null }
        // Continue on the invitation screen moves on to the done screen without inviting anyone.
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.done_button) != null }
        // Back on the success screen ends the flow as its done button does
        flow.onBackPressedDispatcher.onBackPressed()
        DrawerAccounts.waitFor { flow.isFinishing }
        // The drawer receives the flow's result. The checks below then read the group and host
        // from the database adapters.
        shadowOf(drawer).receiveResult(started, shadowOf(flow).resultCode, shadowOf(flow).resultIntent)
        val ops = AppHolder.getInstance().groupDBAdapter.getItemListWhichNotDeleted().single { it.title == "Ops" }
        // Ops has to be shared, and the host has to have moved into Ops.
        assertEquals(true to ops.idInDatabase, ops.isShared to AppHolder.getInstance().hostDBAdapter.getItemByLocalId(home).groupId)
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "host_set").isNotEmpty() }
        // The server holds exactly one host entry, and it is shared.
        assertEquals(listOf(true), DrawerAccounts.onServer(accounts.server, "host_set").values.map { it["is_shared"].asBoolean })
    }

    @Test
    fun forcedTwoFactorThatCannotBeSetGoesBackAndIsRetriedFromItsError() {
        val (flow, _) = teamNamed()
        flow.findViewById<Button>(R.id.continue_button).performClick()
        // The switch only appears after team creation, so the test waits for it before going
        // offline.
        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.switch_2fa_forced) != null }
        val url = System.getProperty("account.api.url")
        System.setProperty("account.api.url", "http://127.0.0.1:1/")
        val switch = flow.findViewById<CompoundButton>(R.id.switch_2fa_forced)
        switch.performClick()
        DrawerAccounts.waitFor { flow.findViewById<View>(R.id.error_title_2fa).visibility == View.VISIBLE }
        // After the failure the switch is unchecked again.
        assertEquals(false, switch.isChecked)
        System.setProperty("account.api.url", url)
        // The error title is itself the retry control. Clicking it after the URL is restored sets
        // forced two-factor on the server and checks the switch.
        flow.findViewById<View>(R.id.error_title_2fa).performClick()
        DrawerAccounts.waitFor { accounts.server.isTeamTwoFactorForced("solo@example.com") }
        assertEquals(true, switch.isChecked)
    }
}
