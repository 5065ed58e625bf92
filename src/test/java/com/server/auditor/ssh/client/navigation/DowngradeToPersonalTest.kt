/*
 * Exercises the screen that turns a team account into a personal one. A helper posts a shared
 * host, encrypted with a freshly generated team key, directly to the account server and saves that
 * key locally, so the downgrade has team data to convert. The first test checks that the host
 * comes back unshared and readable with the personal key, and that plan, team key and team name
 * are reset. The others check that a refused deactivation keeps the local team key. They also
 * check that the offline and error screens follow each other as the retry and close buttons are
 * pressed.
 */
package com.server.auditor.ssh.client.navigation

import android.view.View
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.PassthroughCipher
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AccountApiServer
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.security.SecureRandom

@RunWith(RobolectricTestRunner::class)
class DowngradeToPersonalTest {
    private val accounts = DrawerAccounts()
    private var restarted: AccountApiServer? = null

    @After
    fun stop() {
        accounts.stop()
        restarted?.stop()
    }

    private fun shareHostInTeam(label: String) {
        // 32 random bytes, saved under the same key the app later reads as its team encryption
        // key.
        val teamKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", teamKey)
        val team = CipherWrapper(AesKeyCipher(EncryptionParams()), teamKey)
        // Posts straight to the bulk endpoint with the current account's authorization, bypassing
        // the app's sync.
        val connection = URL(accounts.server.url + "api/v1/terminal/bulk/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", RetrofitHelper.getAuthorization())
        // Label and address are encrypted with the team key; the first test later expects the
        // label back under the personal key.
        connection.outputStream.write("""{"host_set":[{"label":"${team.encrypt(label)}","address":"${team.encrypt("db.example.com")}","is_shared":true}]}""".toByteArray())
        // 201 confirms the server stored the host before the downgrade starts.
        assertEquals(201, connection.responseCode)
    }

    @Test
    fun teamTrialBecomesPersonalAndItsDataStaysReadable() {
        accounts.logIn("lead@example.com", "team", "Ops")
        shareHostInTeam("db")
        val activity = Robolectric.buildActivity(DowngradeToPersonalActivity::class.java).setup().get()
        // The activity finishes by itself once the downgrade completes; waitFor polls until it
        // does.
        DrawerAccounts.waitFor { activity.isFinishing }

        // single() also asserts the server holds exactly one host.
        val host = DrawerAccounts.onServer(accounts.server, "host_set").values.single()
        assertEquals(false, host["is_shared"].asBoolean)
        val personal = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
        assertEquals("db", personal.decrypt(host["label"].asString))
        assertEquals("premium", App.getInstance().plan)
        assertNull(App.getInstance().teamEncryptionKey)
        assertEquals("", App.getInstance().teamName)
    }

    @Test
    fun aRefusedDeactivationKeepsTheTeamKey() {
        accounts.logIn("lead@example.com", "team", "Ops")
        shareHostInTeam("db")
        // Captured before the downgrade so the bytes can be compared afterwards.
        val teamKey = App.getInstance().teamEncryptionKey
        // the stand-in refuses to deactivate an account without a team
        accounts.server.setPlan("lead@example.com", "team", "")
        val activity = Robolectric.buildActivity(DowngradeToPersonalActivity::class.java).setup().get()
        DrawerAccounts.waitFor { activity.supportFragmentManager.findFragmentById(R.id.downgrade_container) is OopsErrorFragment }
        assertArrayEquals(teamKey, App.getInstance().teamEncryptionKey)
    }

    @Test
    fun offlineThenRefusedShowsTheirScreensAndRetries() {
        accounts.logIn("lead@example.com", "team", "Ops")
        // The port is kept so the server can be restarted at the address the app already uses.
        val port = URI(accounts.server.url).port
        accounts.server.stop()
        val activity = Robolectric.buildActivity(DowngradeToPersonalActivity::class.java).setup().get()
        DrawerAccounts.waitFor { activity.supportFragmentManager.findFragmentById(R.id.downgrade_container) is FetchingAccountOfflineErrorFragment }

        restarted = AccountApiServer(port, "test-site-key")
        DrawerAccounts.waitFor { activity.findViewById<View>(R.id.retry_button) != null }
        activity.findViewById<View>(R.id.retry_button).performClick()
        // The retry reaches the restarted server and ends on the error screen instead of
        // finishing.
        DrawerAccounts.waitFor { activity.supportFragmentManager.findFragmentById(R.id.downgrade_container) is OopsErrorFragment }
        DrawerAccounts.waitFor { activity.findViewById<View>(R.id.close_button) != null }
        activity.findViewById<View>(R.id.close_button).performClick()
        // Close finishes the activity at once, without waiting.
        assertEquals(true, activity.isFinishing)
    }
}
