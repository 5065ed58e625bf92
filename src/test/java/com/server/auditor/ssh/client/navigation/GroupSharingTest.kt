/*
 * Covers sharing a group with a team and moving hosts into a group, checking what reaches the
 * account server. groupAction opens the drawer, optionally checks a host row, picks the group's
 * menu item and returns the started intent, which each test uses to build its screen. The long
 * test shares a group with a jump host and then its credentials, decrypting the uploaded identity
 * and key with the team key. It then shares a second group without a mode. The others check moving
 * checked hosts, and that a host moved into a shared group uploads shared with its config.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.ContentValues
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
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
    /**
     * Account fixture whose server receives the synced sets; stopped after each test.
     */
    private val accounts = DrawerAccounts()
    private val holder = AppHolder.getInstance()

    @After
    fun stop() = accounts.stop()

    /** Checks the host's row, if any, long-presses the group's row in the hosts list and picks the menu item; the started screen. */
    private fun groupAction(title: String, item: Int, checkedHost: String? = null): android.content.Intent {
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val list = drawer.findViewById<RecyclerView>(R.id.hosts_recycler_view)
        ShadowLooper.idleMainLooper()
        // Only rows the recycler view has laid out are included.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // first() throws if no row has that header text.
        fun row(text: String) = rows.first { it.findViewById<TextView>(R.id.header_text).text.toString() == text }
        // Checking the host's row before the long-press is what makes the menu action apply to it.
        checkedHost?.let { row(it).findViewById<View>(R.id.checkLayoutFlipAnimation).performClick() }
        row(title).findViewById<View>(R.id.clickable_layout).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        return shadowOf(drawer).nextStartedActivityForResult.intent
    }

    @Test
    fun teamAccountSharesGroupAfterMovingTheJumpHostInAndItsCredentialsOnceCredentialsSharingIsChosen() {
        accounts.logIn("ops@team.example", "team", "Ops")
        // Sync is on so the share uploads changes to the server.
        App.getInstance().setSyncEnabled(true)
        // A random 32-byte team key, stored where the app reads it and kept here to decrypt the
        // uploads.
        val teamKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", teamKey)
        // postItem returns the local id that the identity below references as its key.
        val key = holder.sshKeyDBAdapter.postItem(SshKeyDBModel("deploy key", "", "private", "public"))
        val identity = holder.identityDBAdapter.postItem(IdentityDBModel(ContentValues().apply { put("username", "deploy"); put("ssh_key_id", key) }))
        val config = HostsTestData.sshConfig()
        // A synced config names its identity through a config-identity row.
        holder.sshConfigIdentityDBAdapter.postItem(SshConfigIdentityDBModel(ContentValues().apply { put("ssh_config_id", config); put("identity_id", identity) }))
        val group = HostsTestData.group("Prod", null, null)
        HostsTestData.host("web", group, config, null, null)
        HostsTestData.host("db", group, config, null, null)
        val bastion = HostsTestData.host("bastion", null, null, null, null)
        // The bastion sits outside Prod, so sharing Prod first has to move it in.
        HostsTestData.chain(config, bastion)

        val screen = Robolectric.buildActivity(GroupSharingActivity::class.java, groupAction("Prod", R.id.share_group)).setup().get()
        assertEquals("Share Prod", screen.findViewById<TextView>(R.id.title_text).text.toString())
        screen.findViewById<View>(R.id.move_and_share_button).performClick()
        DrawerAccounts.waitFor { screen.findViewById<View>(R.id.done_button) != null }

        assertEquals(group, holder.hostDBAdapter.getItemByLocalId(bastion).groupId)
        assertTrue(holder.hostDBAdapter.getItemsListByGroupId(group).all { it.isShared })
        assertTrue(holder.groupDBAdapter.getItemByLocalId(group).isShared)
        // Three hosts: web, db and the moved bastion.
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "host_set").size == 3 }
        // Shared with no sharing mode, the credentials stay the account's own.
        fun shared(vararg sets: String) = sets.map { set -> DrawerAccounts.onServer(accounts.server, set).values.map { it["is_shared"].asBoolean } }
        // Compared in the order of the sets passed. Group and all three hosts are shared;
        // identity, key and config-identity link are uploaded unshared, and the shared
        // config-identity set is empty.
        assertEquals(listOf(listOf(true), List(3) { true }, listOf(false), listOf(false), listOf(false), emptyList()),
            shared("group_set", "host_set", "identity_set", "ssh_key_set", "ssh_config_identity_set", "shared_ssh_config_identity_set"))
        screen.findViewById<View>(R.id.done_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        val wizard = Robolectric.buildActivity(CredentialsSharingActivity::class.java, groupAction("Prod", R.id.credentials_sharing)).setup().get()
        // Same idle-then-click sequence the wizard helper in CredentialsSharingTest uses.
        for (id in intArrayOf(R.id.share_credentials_option, R.id.share_button)) {
            ShadowLooper.idleMainLooper()
            wizard.findViewById<View>(id).performClick()
        }
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "shared_ssh_config_identity_set").isNotEmpty() }
        // Identity, key and the new shared link each hold one entry, and all are shared.
        assertEquals(List(3) { listOf(true) }, shared("identity_set", "ssh_key_set", "shared_ssh_config_identity_set"))
        val team = CipherWrapper(AesKeyCipher(EncryptionParams()), teamKey)
        val identities = DrawerAccounts.onServer(accounts.server, "identity_set")
        // Decrypting with the team key shows the username was re-encrypted for the team.
        assertEquals(listOf("deploy"), identities.values.map { team.decrypt(it["username"].asString) })
        assertEquals(listOf("private"), DrawerAccounts.onServer(accounts.server, "ssh_key_set").values.map { team.decrypt(it["private_key"].asString) })
        val link = DrawerAccounts.onServer(accounts.server, "shared_ssh_config_identity_set").values.single()
        // The link's nested identity id must be the server id of the only identity.
        assertEquals(identities.keys.single(), link["identity"].asJsonObject["id"].asLong)

        // Staging, shared with no mode, hands over none of its credentials, and Prod's shared ones stay shared.
        val ci = holder.identityDBAdapter.postItem(IdentityDBModel(ContentValues().apply { put("username", "ci") }))
        val staging = HostsTestData.group("Staging", null, null)
        // stage-1 reuses Prod's already shared identity; stage-2 gets the new, unshared "ci"
        // identity.
        for ((name, id) in listOf("stage-1" to identity, "stage-2" to ci)) {
            val own = HostsTestData.sshConfig()
            holder.sshConfigIdentityDBAdapter.postItem(SshConfigIdentityDBModel(ContentValues().apply { put("ssh_config_id", own); put("identity_id", id) }))
            HostsTestData.host(name, staging, own, null, null)
        }
        val simple = Robolectric.buildActivity(GroupSharingActivity::class.java, groupAction("Staging", R.id.share_group)).setup().get()
        assertEquals("Everyone in your team will see the group's hosts and the tags they use; identities and keys only once the group shares its credentials.",
            simple.findViewById<TextView>(R.id.message_text).text.toString())
        simple.findViewById<View>(R.id.share_group).performClick()
        // 5 hosts in total (3 in Prod, 2 in Staging) and 2 identities.
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "host_set").size == 5 && DrawerAccounts.onServer(accounts.server, "identity_set").size == 2 }
        fun sharedOnServer(set: String, id: Long) = DrawerAccounts.onServer(accounts.server, set).getValue(id)["is_shared"].asBoolean
        // Prod's identity and key stay shared, while "ci" is uploaded unshared: [true, true,
        // false].
        assertEquals(listOf(true, true, false), listOf(sharedOnServer("identity_set", holder.identityDBAdapter.getItemByLocalId(identity).idOnServer),
            sharedOnServer("ssh_key_set", holder.sshKeyDBAdapter.getItemByLocalId(key).idOnServer),
            sharedOnServer("identity_set", holder.identityDBAdapter.getItemByLocalId(ci).idOnServer)))
    }

    @Test
    fun checkedHostsAreMovedIntoTheGroup() {
        accounts.logIn("ops@team.example", "team", "Ops")
        val group = HostsTestData.group("Prod", null, null)
        val home = HostsTestData.host("home", null, null, null, null)
        val screen = Robolectric.buildActivity(GroupSharingActivity::class.java, groupAction("Prod", R.id.move_hosts_here, "home")).setup().get()
        screen.findViewById<View>(R.id.move_and_share_button).performClick()
        // The move is checked straight after the click, with no wait.
        assertEquals(group, holder.hostDBAdapter.getItemByLocalId(home).groupId)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun hostMovedIntoASharedGroupIsSharedWithItsConfig() {
        accounts.logIn("ops@team.example", "team", "Ops")
        App.getInstance().setSyncEnabled(true)
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", ByteArray(32) { it.toByte() })
        val group = HostsTestData.group("Prod", null, null)
        // The group is stored as shared before the screen opens, which sets the title and message
        // checked below.
        holder.groupDBAdapter.putItem(holder.groupDBAdapter.getItemByLocalId(group).apply { isShared = true })
        val home = HostsTestData.host("home", null, HostsTestData.sshConfig(), null, null)

        val screen = Robolectric.buildActivity(GroupSharingActivity::class.java, groupAction("Prod", R.id.move_hosts_here, "home")).setup().get()
        assertEquals("Move hosts to Prod", screen.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Prod is shared with your team: the hosts are shared with it.", screen.findViewById<TextView>(R.id.share_message_view).text.toString())
        screen.findViewById<View>(R.id.move_and_share_button).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(group, holder.hostDBAdapter.getItemByLocalId(home).groupId)

        // startFullSync returns true when the sync is started; the server is then polled for the
        // host.
        assertTrue(holder.syncServiceHelper.startFullSync())
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "host_set").isNotEmpty() }
        for (set in listOf("host_set", "ssh_config_set")) {
            // The set name is the assertion message, so a failure shows which set was not shared.
            assertTrue(set, DrawerAccounts.onServer(accounts.server, set).values.single()["is_shared"].asBoolean)
        }
    }
}
