/*
 * Checks TeamSubscriptionExpiredActivity for a team owner and for a member. The owner sees the
 * admin message, and the action shows a dialog whose message is a billing link carrying the
 * owner's email. The member sees a message naming the team, and the action starts an intent whose
 * data is a mailto to the owner. blockingScreen writes the state the screen reads (owner flag,
 * team name, owner email and expired-screen type), then builds the activity.
 */
package com.server.auditor.ssh.client.navigation

import android.widget.TextView
import androidx.core.content.edit
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TeamExpiredScreensTest {
    /** The blocking screen as the expired-screen check opens it for a team account. */
    private fun blockingScreen(isOwner: Boolean): TeamSubscriptionExpiredActivity {
        App.getInstance().preferences.edit { putBoolean("key_is_team_owner", isOwner) }
        App.getInstance().setTeamName("Ops")
        // The owner's email is stored as bytes under this key, and both the billing link and the
        // mailto carry it.
        App.getInstance().keyValueStorage.putByteArray("7465616D5F696E666F5F6F776E6572", "lead@example.com".toByteArray())
        // The screen type is the same for both calls, so only the key_is_team_owner preference
        // differs between the owner and member screens.
        App.getInstance().insensitiveKeyValueRepository.edit().putString("expired_screen_type", "TEAM_OWNER").apply()
        return Robolectric.buildActivity(TeamSubscriptionExpiredActivity::class.java).setup().get()
    }

    @Test
    fun ownerOpensTheBillingPageAndMemberWritesToTheOwner() {
        val owner = blockingScreen(true)
        assertEquals(owner.getString(R.string.team_subscription_expired_admin_message),
            owner.findViewById<TextView>(R.id.team_subscription_expired_message).text.toString())
        owner.findViewById<TextView>(R.id.action_button).performClick()
        // The link appears as the latest alert dialog's message, with the stored email as its
        // email parameter.
        assertEquals("http://localhost:8470/billing/?email=lead@example.com",
            ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(android.R.id.message).text.toString())

        val member = blockingScreen(false)
        assertTrue(member.findViewById<TextView>(R.id.team_subscription_expired_message).text.contains("Ops"))
        member.findViewById<TextView>(R.id.action_button).performClick()
        assertEquals("mailto:lead@example.com", shadowOf(member).nextStartedActivity.dataString)
    }
}
