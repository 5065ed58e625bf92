package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.ContentValues
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SshConfigDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.security.SecureRandom

@RunWith(RobolectricTestRunner::class)
class GroupSharingTest {
    private val accounts = DrawerAccounts()
    private val holder = AppHolder.getInstance()

    @After
    fun stop() = accounts.stop()

    /** Long-presses the group's row in the hosts list and picks the menu item; the started screen. */
    private fun groupAction(title: String, item: Int): android.content.Intent {
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val list = drawer.findViewById<RecyclerView>(R.id.hosts_recycler_view)
        ShadowLooper.idleMainLooper()
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.header_text).text.toString() == title }
        row.findViewById<View>(R.id.clickable_layout).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        return shadowOf(drawer).nextStartedActivityForResult.intent
    }

    @Test
    fun teamAccountSharesGroupWithItsCredentialsAfterMovingTheJumpHostIn() {
        accounts.logIn("ops@team.example", "team", "Ops")
        App.getInstance().setSyncEnabled(true)
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", ByteArray(32).also { SecureRandom().nextBytes(it) })
        val key = holder.sshKeyDBAdapter.addItem(SshKeyDBModel("deploy key", "", "private", "public"))
        val identity = holder.identityDBAdapter.addItem(IdentityDBModel(ContentValues().apply { put("username", "deploy"); put("ssh_key_id", key) }))
        val config = holder.sshConfigDBAdapter.addItem(SshConfigDBModel(ContentValues().apply { put("port", 22); put("identity_id", identity) }))
        val group = HostsTestData.group("Prod", null, null)
        HostsTestData.host("web", group, config, null, null)
        HostsTestData.host("db", group, config, null, null)
        val bastion = HostsTestData.host("bastion", null, null, null, null)
        HostsTestData.chain(config, bastion)

        val screen = Robolectric.buildActivity(GroupSharingActivity::class.java, groupAction("Prod", R.id.share_group)).setup().get()
        assertEquals("Share Prod", screen.findViewById<TextView>(R.id.title_text).text.toString())
        screen.findViewById<View>(R.id.move_and_share_button).performClick()
        DrawerAccounts.waitFor { screen.findViewById<View>(R.id.done_button) != null }

        assertEquals(group, holder.hostDBAdapter.getItemByLocalId(bastion).groupId)
        assertTrue(holder.hostDBAdapter.getItemsListByGroupId(group).all { it.isShared })
        assertTrue(holder.groupDBAdapter.getItemByLocalId(group).isShared)
        assertTrue(holder.identityDBAdapter.getItemByLocalId(identity).isShared)
        assertTrue(holder.sshKeyDBAdapter.getItemByLocalId(key).isShared)
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "host_set").size == 3 }
        for (set in listOf("group_set", "host_set", "identity_set", "ssh_key_set")) {
            val sent = DrawerAccounts.onServer(accounts.server, set).values
            assertTrue(set, sent.isNotEmpty() && sent.all { it["is_shared"].asBoolean })
        }

        screen.findViewById<View>(R.id.done_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun checkedHostsAreMovedIntoTheGroup() {
        accounts.logIn("ops@team.example", "team", "Ops")
        val group = HostsTestData.group("Prod", null, null)
        val home = HostsTestData.host("home", null, null, null, null)
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val list = drawer.findViewById<RecyclerView>(R.id.hosts_recycler_view)
        ShadowLooper.idleMainLooper()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        rows.first { it.findViewById<TextView>(R.id.header_text).text.toString() == "home" }
            .findViewById<View>(R.id.checkLayoutFlipAnimation).performClick()
        rows.first { it.findViewById<TextView>(R.id.header_text).text.toString() == "Prod" }
            .findViewById<View>(R.id.clickable_layout).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.move_hosts_here))

        val screen = Robolectric.buildActivity(GroupSharingActivity::class.java, shadowOf(drawer).nextStartedActivityForResult.intent).setup().get()
        screen.findViewById<View>(R.id.move_and_share_button).performClick()
        assertEquals(group, holder.hostDBAdapter.getItemByLocalId(home).groupId)
        assertTrue(screen.isFinishing)
    }
}
