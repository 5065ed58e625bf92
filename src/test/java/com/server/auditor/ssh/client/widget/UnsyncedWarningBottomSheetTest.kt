/*
 * Walks from the launcher's keychain through the generate-key button into SshKeyGenActivity, opens
 * the bottom sheet of the unsynced-data menu item and presses its enable-sync button. The sheet
 * must then be closed and the menu item's icon built from the red attention drawable.
 */
package com.server.auditor.ssh.client.widget

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.keymanager.SshKeyGenActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Without sync, the key generator warns of unsynced data: enabling sync closes it, and the warning turns red. */
@RunWith(RobolectricTestRunner::class)
class UnsyncedWarningBottomSheetTest {
    @Test
    fun enableSyncClosesTheSheetAndMarksTheWarning() {
        val launcher = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        // performIdentifierAction triggers the drawer's keychain entry as a tap would; idling lets
        // the screen switch finish before the button is looked up.
        launcher.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_keychain, 0)
        ShadowLooper.idleMainLooper()
        launcher.findViewById<android.view.View>(R.id.generate_key_button).performClick()
        // Robolectric does not start activities itself, so the launcher's started intent is taken
        // and the key generator built from it.
        val keyGen: AppCompatActivity = Robolectric.buildActivity(SshKeyGenActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val warning = keyGen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.unsynced_data)
        keyGen.onOptionsItemSelected(warning)
        val sheet = ShadowDialog.getLatestDialog() as UnsyncedWarningBottomSheet
        sheet.findViewById<android.view.View>(R.id.enable_sync_button)!!.performClick()
        assertFalse(sheet.isShowing)
        // createdFromResId tells which drawable resource the icon came from.
        assertEquals(R.drawable.ic_unsynced_attention_red, shadowOf(warning.icon).createdFromResId)
    }
}
