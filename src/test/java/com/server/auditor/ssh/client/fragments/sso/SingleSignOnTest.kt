/*
 * Robolectric test of single sign-on with a Google account, started from the drawer's no-account
 * header into LoginActivity, with the account chooser answered by a fixed account. An
 * AccountApiServer is started on a free port for each test, and its URL is published through the
 * "account.api.url" system property, which is cleared afterwards. The screen field is set by
 * signOnWithGoogle, and enterPassphrase and assertSignedIn read it, so signOnWithGoogle must run
 * first.
 */
package com.server.auditor.ssh.client.fragments.sso

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader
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
import standin.AccountApiServer

/** Google single sign-on from the launcher's drawer header: sign-up with a passphrase, sign-in with it. */
@RunWith(RobolectricTestRunner::class)
class SingleSignOnTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val email = "gina@example.com"
    private lateinit var accountApi: AccountApiServer
    private lateinit var screen: Activity

    @Before
    fun startServer() {
        accountApi = AccountApiServer(0, context.getString(R.string.recaptcha_key))
        // Set before any activity is built, so the app reaches this server rather than another
        // URL.
        System.setProperty("account.api.url", accountApi.url)
    }

    @After
    fun stopServer() {
        accountApi.stop()
        System.clearProperty("account.api.url")
    }

    /** From the drawer header's button to LoginActivity's form, then Google's chooser answering with the account. */
    private fun signOnWithGoogle(headerButton: Int) {
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()
        val navigation = drawer.get().findViewById<NavigationView>(R.id.navigation_view)
        (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.first { it is NoAccountMenuHeader }
            .findViewById<View>(headerButton).performClick()
        screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(drawer.get()).nextStartedActivityForResult.intent).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.sign_in_with_google_button).performClick()
        ShadowLooper.idleMainLooper()
        // Feeds the chooser intent that LoginActivity started back to it as RESULT_OK with the
        // chosen account.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, GoogleSignInClient.accountChosen(email))
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 500 rounds of idling and sleeping 20 ms, about 10 s. The final assert fails the
        // test if the condition never held.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun enterPassphrase(passphrase: String) {
        // The passphrase field appears only after the sign-on reply, so its presence is awaited
        // first.
        waitFor { screen.findViewById<View>(R.id.passphrase_input_field) != null }
        screen.findViewById<EditText>(R.id.passphrase_input_field).setText(passphrase)
        screen.findViewById<View>(R.id.continue_button).performClick()
    }

    private fun assertSignedIn() {
        waitFor { screen.isFinishing }
        // A finished LoginActivity with RESULT_FIRST_USER counts as a completed sign-in.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).resultCode)
        assertTrue(App.getInstance().isLoggedIn)
    }

    @Test
    fun newIdentitySignsUpWithPassphraseAndSignsInAfterDataCleared() {
        signOnWithGoogle(R.id.sign_up_button)
        // The sign-up form is told apart from sign-in by a hint and no forgot-passphrase button.
        waitFor { screen.findViewById<View>(R.id.forgot_passphrase_button) == null && screen.findViewById<View>(R.id.hint) != null }
        enterPassphrase("amber lantern 42 willow")
        assertSignedIn()
        // Sync is on: a host made here reaches the account, and a fresh device signing in gets it.
        val hosts = AppHolder.getInstance().hostDBAdapter
        hosts.postItem(HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") }))
        assertTrue(AppHolder.getInstance().syncServiceHelper.startFullSync())
        waitFor { DrawerAccounts.onServer(accountApi, "host_set").size == 1 }
        // Local hosts and both preference files are wiped, and refresh makes App re-read them, so
        // the device acts as a fresh one.
        hosts.clear()
        for (name in listOf("app_settings", "secure_key_value")) context.getSharedPreferences(name, 0).edit().clear().commit()
        App.getInstance().refresh()
        assertFalse(App.getInstance().isLoggedIn)

        signOnWithGoogle(R.id.log_in_button)
        waitFor { screen.findViewById<View>(R.id.forgot_passphrase_button) != null }
        // Differs only in the last word, and must leave the user signed out with the
        // invalid-passphrase error.
        enterPassphrase("amber lantern 42 maple")
        waitFor {
            screen.findViewById<EditText>(R.id.passphrase_input_field).error == context.getString(R.string.login_registration_invalid_passphrase)
        }
        assertFalse(App.getInstance().isLoggedIn)
        enterPassphrase("amber lantern 42 willow")
        assertSignedIn()
        // The host synced before the wipe comes back from the server after signing in.
        waitFor { hosts.getItemListWhichNotDeleted().map { it.address } == listOf("10.0.0.11") }
    }
}
