/*
 * Drives the credentials-sharing wizard for a shared group under Robolectric, checking the sharing
 * mode it stores for each choice. A team account logs in, a group with one host is stored and
 * marked shared, and the wizard's intent is captured once from the group row's long-press menu in
 * the drawer. The wizard helper relaunches that same intent for each choice, and the group's
 * stored mode is read back through the app-wide adapter holder. Multikey is tried twice, before
 * and after its feature flag is set, so the order of the rounds matters.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class CredentialsSharingTest {
    /**
     * Account fixture that logs in against the account server; stopped after each test.
     */
    private val accounts = DrawerAccounts()
    private val holder = AppHolder.getInstance()

    @After
    fun stop() = accounts.stop()

    /**
     * Builds a fresh wizard from the intent and clicks the option, then each later id in order.
     * The main looper is idled before every click so the views from the previous step exist. For
     * example, (share_credentials_option, share_button) makes two clicks and then one final idle.
     */
    private fun wizard(intent: Intent, option: Int, vararg clicks: Int): CredentialsSharingActivity {
        val screen = Robolectric.buildActivity(CredentialsSharingActivity::class.java, intent).setup().get()
        for (id in intArrayOf(option, *clicks)) {
            ShadowLooper.idleMainLooper()
            screen.findViewById<View>(id).performClick()
        }
        ShadowLooper.idleMainLooper()
        return screen
    }

    @Test
    fun sharedGroupsWizardSetsEachModeAndOffersMultikeyOnlyWhereThePlanGrantsIt() {
        accounts.logIn("ops@team.example", "team", "Ops")
        val config = HostsTestData.sshConfig()
        val group = HostsTestData.group("Prod", null, null)
        HostsTestData.host("web", group, config, null, null)
        // The group is saved as shared before the drawer is built, so its row is bound from that
        // stored state.
        holder.groupDBAdapter.putItem(holder.groupDBAdapter.getItemByLocalId(group).apply { isShared = true })
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val list = drawer.findViewById<RecyclerView>(R.id.hosts_recycler_view)
        // Lets the recycler view bind its rows; childCount only covers rows that are laid out.
        ShadowLooper.idleMainLooper()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.header_text).text.toString() == "Prod" }
            .findViewById<View>(R.id.clickable_layout).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.credentials_sharing))
        // Taken once from the drawer's start-for-result and reused for every wizard round below.
        val intent = shadowOf(drawer).nextStartedActivityForResult.intent

        val shared = wizard(intent, R.id.share_credentials_option, R.id.share_button)
        assertEquals("Prod is shared: 1 hosts", shared.findViewById<TextView>(R.id.message_text).text.toString())
        assertEquals("credentials_sharing", holder.groupDBAdapter.getItemByLocalId(group).sharingMode)
        // Sharing credentials also marks the host's SSH config as shared, not only the group.
        assertEquals(true, holder.sshConfigDBAdapter.getItemByLocalId(config).isShared)

        wizard(intent, R.id.do_not_share_credentials_option, R.id.share_button)
        assertEquals("no_credentials_sharing", holder.groupDBAdapter.getItemByLocalId(group).sharingMode)

        // Without the multikey grant the wizard reaches a learn-more screen, and the mode stays
        // the one the previous round stored.
        val unavailable = wizard(intent, R.id.multikey_option, R.id.share_button)
        DrawerAccounts.waitFor { unavailable.findViewById<View>(R.id.learn_more_button) != null }
        assertEquals("no_credentials_sharing", holder.groupDBAdapter.getItemByLocalId(group).sharingMode)
        // commit() writes synchronously, so the next wizard reads the granted flag.
        App.getInstance().insensitiveKeyValueRepository.edit().putBoolean("authorized_feature_multikey", true).commit()
        val multikey = wizard(intent, R.id.multikey_option, R.id.share_button)
        DrawerAccounts.waitFor { multikey.findViewById<View>(R.id.done_button) != null }
        assertEquals("multikey", holder.groupDBAdapter.getItemByLocalId(group).sharingMode)
    }
}
