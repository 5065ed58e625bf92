/*
 * Runs the sign-up and log-in screens end to end against two local servers, one for the account
 * API and one for password breach range lookups. Their URLs reach the app through system
 * properties. Each test opens LoginActivity from a button in the launcher's no-account drawer
 * header. It then types into the form and uses waitFor to poll until the views or results that
 * follow the server's replies appear. The log-in tests first create the account directly through
 * SignUpInteractor, so only the log-in form is driven.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.Activity
import android.content.ContentValues
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.interactors.auth.SignUpInteractor
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import standin.AccountApiServer
import standin.BreachRangeServer
import java.lang.reflect.Proxy
import java.security.SecureRandom

/** Sign-up and log-in as a user reaches them: the launcher's drawer header, then LoginActivity's forms. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var accountApi: AccountApiServer
    private lateinit var breachRange: BreachRangeServer
    private lateinit var drawer: ActivityController<SshNavigationDrawerActivity>
    private lateinit var screen: Activity

    @Before
    fun startServers() {
        // The account server gets the same reCAPTCHA key that signUpAccount passes to SafetyNet.
        accountApi = AccountApiServer(0, context.getString(R.string.recaptcha_key))
        breachRange = BreachRangeServer(0)
        // Set before the launcher is built below, so the server URLs are in place from the app's
        // first use.
        System.setProperty("account.api.url", accountApi.url)
        System.setProperty("breach.api.url", breachRange.url)
        drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()
    }

    @After
    fun stopServers() {
        accountApi.stop()
        breachRange.stop()
        System.clearProperty("account.api.url")
        System.clearProperty("breach.api.url")
    }

    /**
     * The navigation view can hold several headers. This picks the first NoAccountMenuHeader, and
     * first throws NoSuchElementException if there is none.
     */
    private fun header(): View = drawer.get().findViewById<NavigationView>(R.id.navigation_view).let { navigation ->
        (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.first { it is NoAccountMenuHeader }
    }

    /** Taps a button of the drawer's no-account header and opens the LoginActivity it asks for. */
    private fun openFromHeader(button: Int) {
        assertEquals(View.VISIBLE, header().visibility)
        header().findViewById<View>(button).performClick()
        // The header starts LoginActivity for a result. The recorded intent is used to build that
        // activity directly.
        val intent = shadowOf(drawer.get()).nextStartedActivityForResult.intent
        // The launcher is paused and stopped as it would be behind the login screen, ready for
        // restart in the team-setup test.
        drawer.pause().stop()
        screen = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 750 times with 20 ms sleeps, about 15 seconds, and idles the main looper before
     * each check so posted callbacks run. On timeout the test fails and names what it waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(750) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Returns null when the current screen has no such view. waitFor uses this to spot a new step
     * by a view appearing.
     */
    private fun <T : View> view(id: Int): T? = screen.findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id)!!.setText(text)

    private fun click(id: Int) = view<View>(id)!!.performClick()

    /**
     * False both when the view is missing and when it is hidden.
     */
    private fun visible(id: Int) = view<View>(id)?.visibility == View.VISIBLE

    /**
     * runBlocking waits for the suspending signUp, so the account exists before the form is used.
     */
    private fun signUpAccount(email: String, password: String) = runBlocking {
        val token = SafetyNet.getClient(screen).verifyWithRecaptcha(context.getString(R.string.recaptcha_key)).result.tokenResult
        // The callback is a proxy whose every method returns null, so the interactor's reports are
        // ignored.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignUpInteractor.Callback::class.java)) { _, _, _ -> null }
        // The password bytes are turned into hex chars and back, which hands signUp the password's
        // raw bytes.
        SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), callback as SignUpInteractor.Callback)
            .signUp(email, HexCodec.toBytes(HexCodec.toHexChars(password.toByteArray())), token, false, false)
    }

    @Test
    fun signUp() {
        openFromHeader(R.id.sign_up_button)
        type(R.id.editTextLogin, "ann@example.com")
        type(R.id.editTextPassword, "password123")
        waitFor("the breach check offer") { visible(R.id.check_password_hibp_events) }
        // Sign-up stays disabled while the breach check is offered and after the warning is shown.
        assertFalse(view<View>(R.id.login_button)!!.isEnabled)
        // Tapping the offer starts the lookup against the breach range server. The warning shows
        // that the first password was reported.
        click(R.id.check_password_hibp_events)
        waitFor("the breach warning") { visible(R.id.hibp_info) }
        assertFalse(view<View>(R.id.login_button)!!.isEnabled)

        type(R.id.editTextPassword, "violet staple orbit 7 kettle")
        // Only the changed password enables sign-up. Enabling happens asynchronously, so it is
        // polled for.
        waitFor("the enabled sign-up button") { view<View>(R.id.login_button)!!.isEnabled }
        click(R.id.login_button)
        // The first tap submits the form and leads to a sync step. The second tap on the same
        // button finishes sign-up.
        waitFor("the sync step") { view<View>(R.id.syncSwitch) != null }
        click(R.id.login_button)
        waitFor("the end of the sign-up") { screen.isFinishing }
        // 1 is Activity.RESULT_FIRST_USER, the same code the log-in test checks.
        assertEquals(1, shadowOf(screen).resultCode)
        assertTrue(App.getInstance().isLoggedIn)

        // A second screen is built from the same intent and signs up again with an e-mail that now
        // exists.
        screen = Robolectric.buildActivity(LoginActivity::class.java, screen.intent).setup().get()
        type(R.id.editTextLogin, "ann@example.com")
        type(R.id.editTextPassword, "another violet staple 8 orbit")
        waitFor("the enabled sign-up button") { view<View>(R.id.login_button)!!.isEnabled }
        click(R.id.login_button)
        waitFor("the existing-account dialog") {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == context.getString(R.string.existing_account) } == true
        }
        (ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the existing-account dialog switches to the log-in form, recognised by its
        // forgot-password button, with the e-mail carried over.
        waitFor("the log-in screen with the e-mail") { view<View>(R.id.buttonForgotPassword) != null }
        assertEquals("ann@example.com", view<EditText>(R.id.editTextLogin)!!.text.toString())
    }

    @Test
    fun logInWithErrorsThenTwoFactor() {
        openFromHeader(R.id.log_in_button)
        signUpAccount("bob@example.com", "violet staple orbit 7 kettle")
        type(R.id.editTextLogin, "bob@example")
        type(R.id.editTextPassword, "violet staple orbit 7 kettle")
        click(R.id.login_button)
        // An e-mail without a top-level domain is shown as a format error on the e-mail field.
        waitFor("the e-mail format error") { view<EditText>(R.id.editTextLogin)!!.error == context.getString(R.string.error_incorrect_format) }

        type(R.id.editTextLogin, "bob@example.com")
        type(R.id.editTextPassword, "wrong password")
        click(R.id.login_button)
        waitFor("the wrong-password error") {
            // A wrong password is reported on the e-mail field as invalid credentials.
            view<EditText>(R.id.editTextLogin)!!.error == context.getString(R.string.login_registration_invalid_credentials)
        }

        // From here on the server asks this account for a second factor with this code, so the
        // correct password leads to the two-factor step.
        accountApi.requireTwoFactor("bob@example.com", "123456")
        type(R.id.editTextPassword, "violet staple orbit 7 kettle")
        click(R.id.login_button)
        waitFor("the two-factor step") { view<View>(R.id.two_factor_code_input) != null }
        type(R.id.two_factor_code_input, "123456")
        click(R.id.confirm_button)
        waitFor("the end of the log-in") { screen.isFinishing }
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).resultCode)
        assertTrue(App.getInstance().isLoggedIn)
    }

    /** Moving the personal data into the team: a host made before log-in is sent shared, and the team setup is not asked again. */
    @Test
    fun headerGoesAwayAfterLogInThroughTeamSetup() {
        openFromHeader(R.id.log_in_button)
        signUpAccount("cat@example.com", "violet staple orbit 7 kettle")
        accountApi.requireTeamSetup("cat@example.com")
        // A pending team setup plus a team plan make log-in stop at the team-setup step.
        accountApi.setPlan("cat@example.com", "team", "Ops")
        val teamKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // A random 32-byte team key is stored on the device. The host address the server receives
        // must decrypt with it.
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", teamKey)
        // The host is stored before log-in, so it is part of the personal data that the team setup
        // moves.
        AppHolder.getInstance().hostDBAdapter.postItem(HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") }))
        type(R.id.editTextLogin, "cat@example.com")
        type(R.id.editTextPassword, "violet staple orbit 7 kettle")
        click(R.id.login_button)
        waitFor("the team-setup step") { view<View>(R.id.team_setup_first_action) != null }
        click(R.id.team_setup_first_action)
        (ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the end of the log-in") { screen.isFinishing }
        // The server has recorded the team setup as done, so it will not be asked again.
        assertFalse(accountApi.isTeamSetupPending("cat@example.com"))
        // Polls the server's host_set records until the host arrives marked shared.
        waitFor("the host shared on the account") { DrawerAccounts.onServer(accountApi, "host_set").values.any { it["is_shared"].asBoolean } }
        val sent = DrawerAccounts.onServer(accountApi, "host_set").values.single()
        // The address is sent encrypted. Decrypting it with the stored team key must give back the
        // address saved before log-in.
        assertEquals("10.0.0.11", CipherWrapper(AesKeyCipher(EncryptionParams()), teamKey).decrypt(sent["address"].asString))
        // The launcher receives LoginActivity's result and comes back to the front, after which
        // the no-account header must be hidden.
        shadowOf(drawer.get()).receiveResult(screen.intent, shadowOf(screen).resultCode, null)
        drawer.restart().resume()
        assertEquals(View.GONE, header().visibility)
    }
}
