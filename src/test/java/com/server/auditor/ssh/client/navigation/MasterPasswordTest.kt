/*
 * Drives LoginActivity's master-password flows for an account logged in through DrawerAccounts.
 * The plain and expired screens refuse a wrong password with "Incorrect password" and finish with
 * result code 191 on the right one. A two-factor step appears when the server requires a code.
 * Logout from either screen clears the api key, sync and stored hosts, gets the old authorization
 * refused with 401, and starts the login flow. open builds the activity from an action and a
 * MasterPasswordArgs bundle; confirm types a password and taps confirm.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import android.content.ContentValues
import java.net.HttpURLConnection
import java.net.URL
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navheader.DrawerAccounts.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The master-password screen of a logged-in account, in the log-in screens' host. */
@RunWith(RobolectricTestRunner::class)
class MasterPasswordTest {
    private val accounts = DrawerAccounts()
    private val email = "owner@example.com"

    @After
    fun stop() = accounts.stop()

    /**
     * Logs the given email in before building the screen, so each call makes that account current.
     * The default action is the plain flow.
     */
    private fun open(action: String = LoginActivity.MASTER_PASSWORD_FLOW_ACTION, email: String = this.email): Activity {
        accounts.logIn(email, "free")
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginActivity::class.java)
            .setAction(action).putExtras(MasterPasswordArgs(email).toBundle())
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun confirm(screen: Activity, password: String) {
        screen.findViewById<EditText>(R.id.master_password_input_field).setText(password)
        screen.findViewById<android.view.View>(R.id.confirm_button).performClick()
    }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneUnlocks() {
        val screen = open()
        confirm(screen, "wrong password")
        // The refusal is awaited with waitFor, and the screen must still be open afterwards.
        waitFor { screen.findViewById<EditText>(R.id.master_password_input_field).error?.toString() == "Incorrect password" }
        assertFalse(screen.isFinishing)

        confirm(screen, "correct horse battery")
        waitFor { screen.isFinishing }
        // Every successful unlock in this file is expected to finish with this same result code.
        assertEquals(191, shadowOf(screen).resultCode)
    }

    @Test
    fun expiredScreenRefusesAWrongPasswordAndUnlocksWithTheRightOne() {
        val screen = open(LoginActivity.MASTER_PASSWORD_EXPIRED_FLOW_ACTION)
        // The expired screen fills the email field with the account's email, and the test waits
        // for that before typing.
        waitFor { screen.findViewById<EditText>(R.id.email_input_field).text.toString() == email }
        val password = screen.findViewById<EditText>(R.id.master_password_input_field)
        password.setText("wrong password")
        screen.findViewById<android.view.View>(R.id.unlock_button).performClick()
        waitFor { password.error?.toString() == "Incorrect password" }
        password.setText("correct horse battery")
        screen.findViewById<android.view.View>(R.id.unlock_button).performClick()
        waitFor { screen.isFinishing }
        assertEquals(191, shadowOf(screen).resultCode)
    }

    @Test
    fun twoFactorStepUnlocksWithItsCode() {
        val screen = open()
        // The server starts requiring the code after the screen opens but before the password is
        // sent. The right password then leads to the two_factor_code_input field instead of
        // finishing.
        accounts.server.requireTwoFactor(email, "123456")
        confirm(screen, "correct horse battery")
        waitFor { screen.findViewById<EditText>(R.id.two_factor_code_input) != null }
        screen.findViewById<EditText>(R.id.two_factor_code_input).setText("123456")
        screen.findViewById<android.view.View>(R.id.confirm_button).performClick()
        waitFor { screen.isFinishing }
        assertEquals(191, shadowOf(screen).resultCode)
    }

    @Test
    fun logoutFromEitherScreenEndsTheSessionAndItsData() {
        for (action in listOf(LoginActivity.MASTER_PASSWORD_FLOW_ACTION, LoginActivity.MASTER_PASSWORD_EXPIRED_FLOW_ACTION)) {
            // Each round logs in a distinct account whose email is built from the action name.
            val screen = open(action, "$action@example.com")
            // The authorization is captured before logout so it can be replayed against the server
            // afterwards.
            val key = RetrofitHelper.getAuthorization()
            App.getInstance().setSyncEnabled(true)
            val hosts = AppHolder.getInstance().hostDBAdapter
            // A stored host lets the wait below see logout delete local data.
            hosts.postItem(HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") }))
            screen.findViewById<android.view.View>(R.id.logout_button).performClick()
            waitFor { screen.isFinishing && hosts.getItemListWhichNotDeleted().isEmpty() }
            assertEquals(null, App.getInstance().apiKey)
            assertFalse(App.getInstance().isSyncEnabled)
            // The old authorization goes straight to the profile endpoint. A 401 shows that the
            // server ended the session too.
            val call = URL(accounts.server.url + "api/v1/account/profile/").openConnection() as HttpURLConnection
            call.setRequestProperty("Authorization", key)
            assertEquals(401, call.responseCode)
            assertEquals(LoginActivity.LOGIN_FLOW_ACTION, shadowOf(screen).nextStartedActivity.action)
        }
    }
}
