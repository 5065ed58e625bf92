package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CreateTeamTrialTest {
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    @Test
    fun freeAccountSharingAGroupCreatesATeamTrial() {
        accounts.logIn("solo@example.com", "free")
        AppHolder.getInstance().groupDBAdapter.addItem(GroupDBModel("Prod"))
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val list = drawer.findViewById<RecyclerView>(R.id.hosts_recycler_view)
        ShadowLooper.idleMainLooper()
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.header_text).text.toString() == "Prod" }
            .findViewById<View>(R.id.clickable_layout).performLongClick()
        val flow = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, shadowOf(drawer).nextStartedActivity).setup().get()

        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.share_group)?.text == flow.getString(R.string.ttvs_onboarding_screen_create_a_team_button) }
        flow.findViewById<Button>(R.id.share_group).performClick()
        DrawerAccounts.waitFor { flow.findViewById<TextView>(R.id.group_hosts_count)?.text?.isNotEmpty() == true }
        assertEquals("Prod holds 0 hosts", flow.findViewById<TextView>(R.id.group_hosts_count).text.toString())
        flow.findViewById<Button>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { flow.findViewById<EditText>(R.id.person_name_edit_field) != null }
        assertEquals(false, flow.findViewById<Button>(R.id.continue_button).isEnabled)
        flow.findViewById<EditText>(R.id.person_name_edit_field).setText("Acme")
        DrawerAccounts.waitFor { flow.findViewById<Button>(R.id.continue_button).isEnabled }
    }
}
