/*
 * Decides whether an expired-subscription screen should open and, if so, opens it; the return
 * value says whether it did. It runs the expiration checker synchronously for the current time,
 * and a listener records the checker's result in a local flag. It then reads the stored screen
 * type and branches on it. Trial-team owner types use that flag. Individual trial types use the
 * trial-promo flag instead. Team-member and team-owner types always redirect, and any other value
 * returns false.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Intent
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository
import com.server.auditor.ssh.client.billing.expiration.ExpiredSubscriptionChecker
import com.server.auditor.ssh.client.support.ExpiredScreenDateStorage
import kotlinx.coroutines.runBlocking

fun shouldShowExpiredScreen(
    activity: Activity,
    insensitiveKeyValueRepository: InsensitiveKeyValueRepository = App.getInstance().insensitiveKeyValueRepository,
): Boolean {
    // Stays false unless the listener is invoked before check returns; the branches below read it
    // only after runBlocking completes.
    var isExpired = false
    val checker = ExpiredSubscriptionChecker(ExpiredScreenDateStorage(insensitiveKeyValueRepository),
        object : ExpiredSubscriptionChecker.Listener {
            override fun onValueChanged(value: Boolean) {
                isExpired = value
            }
        })

    // Read before the check runs, so the trial branches use the stored value as of entry.
    val trialPromo = insensitiveKeyValueRepository.getBoolean("IS_TRIAL_PROMO_SHOWED", false)
    // Blocks the calling thread until the suspend check finishes, so the result is in place before
    // the branch below.
    runBlocking {
        checker.check(System.currentTimeMillis())
    }
    return when (insensitiveKeyValueRepository.getString("expired_screen_type", "") as String) {
        "SUBSCRIBED_TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS",
        "SUBSCRIBED_TRIAL_TEAM_OWNER",
        -> {
            // Only the subscribed-trial owner types depend on the checker's result.
            if (isExpired) {
                TermiusTrialExpiredActivity.companion.openTrialExpiredScreen(activity)
                true
            } else {
                false
            }
        }
        "GITHUB_STUDENT",
        "GITHUB_TEACHER",
        "TRIAL",
        -> {
            // For these types the screen opens only while the promo flag is false, for example on
            // first run when the key is absent and defaults to false.
            if (!trialPromo) {
                TermiusTrialExpiredActivity.companion.openTrialExpiredScreen(activity)
                true
            } else {
                false
            }
        }
        // shown when user is in a team, but subscription is expired
        "TEAM_MEMBER",
        "TEAM_OWNER",
        -> {
            // CLEAR_TOP plus finish() removes the current activity, so the user cannot go back to
            // it from the team-expired screen.
            val intent = Intent(activity, TeamSubscriptionExpiredActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            activity.finish()
            true
        }
        "TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS",
        "TRIAL_TEAM_OWNER",
        -> {
            TermiusTrialExpiredActivity.companion.openTrialExpiredScreen(activity)
            true
        }
        "PREMIUM" -> false
        else -> false
    }
}
