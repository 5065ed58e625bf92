/*
 * Opens the launcher and checks that the drawer shows the debug panel item. It then clicks each
 * switch and button on the panel and checks the result in the key-value settings, in the group
 * table or in the rooted flag. A shared group and the snippets-hint flag are stored before the
 * panel opens, so the unshare and reset buttons have something to clear. The local click helper
 * idles the main looper before the click so the panel's views are laid out. After the click it
 * idles again, with short sleeps, so work handed off the main thread can finish before the
 * assertions.
 */
package com.server.auditor.ssh.client.debug

import android.view.View
import android.widget.CheckBox
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The developer switches, from the launcher's drawer item that only a debuggable build (this one) shows. */
@RunWith(RobolectricTestRunner::class)
class DebugPanelTest {
    @Test
    fun switchesChangeTheirStoredValues() {
        val activity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        assertTrue(menu.findItem(R.id.nav_debug_panel).isVisible)
        val groups = AppHolder.getInstance().groupDBAdapter
        // The group is stored as shared so that unshare-everything has a row to change. Its local
        // id is kept so the row can be reread afterwards.
        val groupId = groups.addItem(GroupDBModel("Team servers", null, null, null).apply { isShared = true })
        val settings = App.getInstance().insensitiveKeyValueRepository
        // Stored here so the last button, which resets the snippets hint, has a key to remove.
        settings.edit().putBoolean("was_add_to_snippets_hint_presented", true).commit()

        menu.performIdentifierAction(R.id.nav_debug_panel, 0)
        fun click(id: Int) {
            ShadowLooper.idleMainLooper()
            activity.findViewById<View>(id).performClick()
            // 100 rounds of idling with 10 ms sleeps give each click at least a second for its
            // work to reach the settings or the database.
            repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        }
        click(R.id.was_groups_shared)
        assertTrue(settings.getBoolean("was_data_shared", false))
        click(R.id.was_groups_shared)
        // Unchecking writes false instead of removing the key, so both contains and the stored
        // value are checked.
        assertTrue(settings.contains("was_data_shared"))
        assertFalse(settings.getBoolean("was_data_shared", true))
        click(R.id.remove_was_shared_flag_button)
        assertFalse(settings.contains("was_data_shared"))
        assertFalse(activity.findViewById<CheckBox>(R.id.was_groups_shared).isChecked)

        click(R.id.unshare_everything)
        assertTrue(groups.getItemList("is_shared = 1").isEmpty())
        assertFalse(groups.getItemByLocalId(groupId).isShared)

        click(R.id.remember_last_review_date)
        assertTrue(settings.getLong("survey_recent_store_review_date", 0L) > 0L)
        click(R.id.reset_last_review_date)
        // The reset stores zero rather than removing the key. If the key were gone, the read would
        // return the default of -1 and this check would fail.
        assertEquals(0L, settings.getLong("survey_recent_store_review_date", -1L))

        click(R.id.set_rooted)
        assertTrue(TermiusApplication.isRooted())
        click(R.id.reset_was_add_to_snippet_displayed)
        assertFalse(settings.contains("was_add_to_snippets_hint_presented"))
    }
}
