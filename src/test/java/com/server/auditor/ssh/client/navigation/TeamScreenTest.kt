/*
 * Checks the team screen opened from the launcher's team_online_view, and the team-trial expired
 * screen. For a team with a member and a shared group, the screen lists the member and only shared
 * groups, and staying premium starts DowngradeToPersonalActivity once confirmed. For an owner
 * without members or shared groups, both screens show invite and share buttons and hide the team
 * lists. Sharing then creates a shared group locally and on the server, and inviting copies a link
 * under the server's invite path. lines reads each child of a LinearLayout as a TextView's text.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TeamScreenTest {
    private val accounts = DrawerAccounts()

    @After
    fun stop() = accounts.stop()

    private fun lines(activity: android.app.Activity, id: Int) =
        activity.findViewById<LinearLayout>(id).let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun teamHeaderShowsMembersAndSharedGroupsAndStayingPremiumDowngrades() {
        accounts.logIn("lead@example.com", "team", "Ops")
        accounts.server.addTeamMember("lead@example.com", "ann@example.com", true)
        // "Prod" is shared and "Mine" is not, so only "Prod" is expected in the groups list.
        AppHolder.getInstance().groupDBAdapter.addItem(GroupDBModel("Prod").apply { isShared = true })
        AppHolder.getInstance().groupDBAdapter.addItem(GroupDBModel("Mine"))
        // The intent captured inside onActivity is built into FragmentNavigationContainerActivity
        // after the scenario closes, so the team screen runs as its own activity.
        var started: Intent? = null
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<android.view.View>(R.id.team_online_view).performClick()
                started = shadowOf(activity).nextStartedActivity
            }
        }
        val screen = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, started).setup().get()
        DrawerAccounts.waitFor { lines(screen, R.id.members_list).isNotEmpty() }
        // The member appears with a "(member)" suffix, and the logged-in lead is not listed.
        assertEquals(listOf("ann@example.com (member)"), lines(screen, R.id.members_list))
        assertEquals(listOf("Prod"), lines(screen, R.id.groups_list))

        screen.findViewById<TextView>(R.id.stay_premium_button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the confirmed dialog's action start its activity before the started queue is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(DowngradeToPersonalActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun teamHeaderOffersAnOwnerWithoutMembersAndSharedGroupsToInviteAndShare() {
        var started: Intent? = null
        ActivityScenario.launch(SshNavigationDrawerActivity::class.java).use { scenario ->
            scenario.moveToState(Lifecycle.State.STARTED) // under the log-in screen
            // A team trial whose owner is the logged-in account itself.
            accounts.logIn("lead@example.com", "team_trial", "Ops", owner = "lead@example.com")
            scenario.moveToState(Lifecycle.State.RESUMED)
            // Waits until team members are published as an empty list, not merely non-null.
            DrawerAccounts.waitFor { AppComponent.teamInteractor.getTeamMembers().value?.isEmpty() == true }
            scenario.onActivity { activity ->
                activity.findViewById<android.view.View>(R.id.team_online_view).performClick()
                started = shadowOf(activity).nextStartedActivity
            }
        }
        val screen = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, started).setup().get()
        assertEquals(true, screen.findViewById<android.view.View>(R.id.invite_colleagues_button).isShown)
        assertEquals(true, screen.findViewById<android.view.View>(R.id.share_group_button).isShown)
        assertEquals(false, screen.findViewById<android.view.View>(R.id.team_lists).isShown)
    }

    /** The plans screen of a team trial's owner whose team has no members or shared groups yet. */
    private fun expiredTeamScreenWithoutMembers(): android.app.Activity {
        accounts.logIn("lead@example.com", "team", "Ops")
        // The screen type is written before the activity is built, and show_basic_plan is turned
        // off in its intent.
        App.getInstance().insensitiveKeyValueRepository.edit()
            .putString("expired_screen_type", "TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS").apply()
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), TermiusTrialExpiredActivity::class.java)
            .putExtra("show_basic_plan", false)
        val screen = Robolectric.buildActivity(TermiusTrialExpiredActivity::class.java, intent).setup().get()
        // Waits for the no-members message to be shown.
        DrawerAccounts.waitFor { screen.findViewById<android.view.View>(R.id.no_members_message)?.isShown == true }
        assertEquals(false, screen.findViewById<android.view.View>(R.id.team_lists).isShown)
        return screen
    }

    @Test
    fun expiringTeamTrialSharesANewGroupWithTheTeam() {
        val screen = expiredTeamScreenWithoutMembers()
        // Sync is turned on and a 32-byte value is stored under team_encryption_key before the
        // share step.
        App.getInstance().setSyncEnabled(true)
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", ByteArray(32) { it.toByte() })
        screen.findViewById<android.view.View>(R.id.share_group_button).performClick()
        // The share screen is built from the intent the share button started.
        val share = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        share.findViewById<android.widget.EditText>(R.id.group_name_edit_field).setText("Prod")
        share.findViewById<android.view.View>(R.id.continue_button).performClick()
        // After continue, the new group is the only row in groups_list.
        DrawerAccounts.waitFor { share.findViewById<LinearLayout>(R.id.groups_list)?.childCount == 1 }
        assertEquals(listOf("Prod"), lines(share, R.id.groups_list))
        assertEquals(true, AppHolder.getInstance().groupDBAdapter.getItemListWhichNotDeleted().single().isShared)
        // Waits until one of the server's group_set records has is_shared true.
        DrawerAccounts.waitFor { DrawerAccounts.onServer(accounts.server, "group_set").values.any { it["is_shared"].asBoolean } }
        // The positive button finishes the share screen.
        share.findViewById<android.view.View>(R.id.positive_button).performClick()
        DrawerAccounts.waitFor { share.isFinishing }
    }

    @Test
    fun expiredTeamTrialOwnerWithoutMembersGetsTheTeamScreenAndInvitesColleagues() {
        val screen = expiredTeamScreenWithoutMembers()

        screen.findViewById<android.view.View>(R.id.invite_colleagues_button).performClick()
        // The invite screen is built from the intent the invite button started.
        val invite = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        DrawerAccounts.waitFor { invite.findViewById<android.view.View>(R.id.copy_invitation_link) != null }
        invite.findViewById<android.view.View>(R.id.copy_invitation_link).performClick()
        val clipboard = invite.getSystemService(android.content.ClipboardManager::class.java)
        DrawerAccounts.waitFor { clipboard.primaryClip != null }
        // The copied text must start with the server's url followed by "invite/".
        assert(clipboard.primaryClip!!.getItemAt(0).text.startsWith(accounts.server.url + "invite/"))
        // Continue finishes the invite screen.
        invite.findViewById<android.view.View>(R.id.continue_button).performClick()
        DrawerAccounts.waitFor { invite.isFinishing }
    }
}
