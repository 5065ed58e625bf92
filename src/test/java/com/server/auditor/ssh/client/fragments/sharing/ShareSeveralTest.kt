/*
 * Robolectric tests for team sharing: sharing groups picked in a search, sharing the checked
 * snippets, and creating the default shared group. Before each test a team account is logged in
 * through DrawerAccounts with sync on and a team key stored. Each test then acts in
 * SshNavigationDrawerActivity, builds the screen that the drawer started from its captured intent,
 * and checks the local flags and, where sync runs, the records that DrawerAccounts.onServer reads
 * back.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class ShareSeveralTest {
    private val accounts = DrawerAccounts()
    private val holder = AppHolder.getInstance()

    @Before
    fun teamAccount() {
        // Runs before any activity is built, so the drawer opens as this team account with plan
        // "team" and team "Ops".
        accounts.logIn("ops@team.example", "team", "Ops")
        App.getInstance().setSyncEnabled(true)
        // The 32-byte array is stored before any screen is built, so code that reads this key
        // while sharing finds it already in place.
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", ByteArray(32) { it.toByte() })
    }

    @After
    fun stop() = accounts.stop()

    /**
     * Idles the main looper first so pending adapter updates are laid out, then keys each attached
     * child by its header_text. Rows off screen are left out, and of two rows with the same header
     * the later one wins.
     */
    private fun rows(list: RecyclerView): Map<String, View> {
        ShadowLooper.idleMainLooper()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.header_text).text.toString() }
    }

    @Test
    fun twoGroupsPickedInTheSearchAreShared() {
        // Prod gets the only host, so its footer reads "1 host". Home is never picked, so it must
        // stay unshared.
        val prod = HostsTestData.group("Prod", null, null)
        val stage = HostsTestData.group("Stage", null, null)
        HostsTestData.group("Home", null, null)
        HostsTestData.host("web", prod, null, null, null)
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        // A long click opens a popup menu. Its listener is called directly with the
        // share-several-groups item.
        rows(drawer.findViewById(R.id.hosts_recycler_view)).getValue("Prod").findViewById<View>(R.id.clickable_layout).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.share_several_groups))

        val screen = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java,
            shadowOf(drawer).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.pick_groups_list)
        assertEquals("1 host", rows(list).getValue("Prod").findViewById<TextView>(R.id.footer_text).text.toString())
        // The long-pressed group is not picked in advance: with nothing chosen, the share button
        // stays disabled.
        assertFalse(screen.findViewById<View>(R.id.share_groups_button).isEnabled)
        // The filter "o" keeps Prod and Home, which contain that letter, and drops Stage.
        screen.findViewById<EditText>(R.id.query_input).setText("o")
        assertEquals(setOf("Prod", "Home"), rows(list).keys)
        rows(list).getValue("Prod").performClick()
        // Clearing the query brings Stage back, and Prod, picked while the filter was on, stays
        // picked.
        screen.findViewById<EditText>(R.id.query_input).setText("")
        rows(list).getValue("Stage").performClick()
        screen.findViewById<View>(R.id.share_groups_button).performClick()

        DrawerAccounts.waitFor { screen.findViewById<View>(R.id.done_button)?.visibility == View.VISIBLE }
        assertEquals("Groups shared with your team", screen.findViewById<TextView>(R.id.message_text).text.toString())
        assertEquals(mapOf("Prod" to true, "Stage" to true, "Home" to false),
            holder.groupDBAdapter.getItemListWhichNotDeleted().associate { it.title to it.isShared })
        // Exactly two group records on the server carry is_shared true, matching the two local
        // flags.
        assertEquals(2, DrawerAccounts.onServer(accounts.server, "group_set").values.count { it["is_shared"].asBoolean })
    }

    @Test
    fun teamAccountSharesTheCheckedSnippetsFromTheSnippetsList() {
        holder.snippetDBAdapter.postItem(SnippetDBModel("Uptime", "uptime", false))
        holder.snippetDBAdapter.postItem(SnippetDBModel("Disk", "df -h", false))
        holder.snippetDBAdapter.postItem(SnippetDBModel("Load", "w", false))
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        // Opens the snippets list the way a drawer tap does. The idle lets the fragment show
        // before its menu item is clicked.
        drawer.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_snippets, 0)
        ShadowLooper.idleMainLooper()
        shadowOf(drawer).clickMenuItem(R.id.share_snippets_item)

        val screen = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java,
            shadowOf(drawer).nextStartedActivity).setup().get()
        val snippets = rows(screen.findViewById(R.id.snippets_list))
        assertEquals("df -h", snippets.getValue("Disk").findViewById<TextView>(R.id.footer_text).text.toString())
        // Every snippet starts checked, so one click unchecks Load and leaves Uptime and Disk to
        // share.
        snippets.getValue("Load").performClick()
        assertFalse((snippets.getValue("Load").findViewById<View>(R.id.swivel_check) as Checkable).isChecked)
        screen.findViewById<View>(R.id.share_snippets_button).performClick()

        DrawerAccounts.waitFor { screen.findViewById<TextView>(R.id.message_text)?.text?.toString() == "2 snippets shared with your team" }
        assertEquals(mapOf("Uptime" to true, "Disk" to true, "Load" to false),
            holder.snippetDBAdapter.getItemListWhichNotDeleted().associate { it.title to it.isShared })
        // All three snippets reach the server, one of them unshared. The flags are sorted so the
        // check does not depend on record order.
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "snippet_set").values.map { it["is_shared"].asBoolean }.sorted() == listOf(false, true, true) }
    }

    @Test
    fun teamWithoutASharedGroupCreatesTheDefaultOneOnce() {
        // No group exists here, which is the case where the drawer offers the create-shared-group
        // item.
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        shadowOf(drawer).clickMenuItem(R.id.create_shared_group_item)
        val screen = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java,
            shadowOf(drawer).nextStartedActivityForResult.intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals("Shared Group created for your team", screen.findViewById<TextView>(R.id.message_text).text.toString())
        assertEquals(listOf("Shared Group" to true), holder.groupDBAdapter.getItemListWhichNotDeleted().map { it.title to it.isShared })
        // Rebuilding the options menu once a shared group exists drops the item, so the default
        // group is made only once.
        drawer.invalidateOptionsMenu()
        ShadowLooper.idleMainLooper()
        assertEquals(null, shadowOf(drawer).optionsMenu.findItem(R.id.create_shared_group_item))
    }
}
