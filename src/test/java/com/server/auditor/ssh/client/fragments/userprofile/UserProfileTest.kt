/*
 * Robolectric tests of UserProfileActivity, opened from the drawer's PremiumMenuHeader for
 * accounts logged in through DrawerAccounts, whose server answers the account API.
 * openAccountScreen builds the screen and stores its controller. flow clicks a row, builds the
 * activity that the row started for a result, runs the given steps in it, waits for it to finish,
 * and hands its result code back between a pause and a resume of that controller. otherDevice and
 * legacyLogIn send raw HTTP calls as another client, and signInAgain picks up the LoginActivity
 * that the app starts when the server refuses this device. The tests cover plan cards, log-out,
 * changes of email, password and two-factor, and sessions changed elsewhere.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.PassthroughCipher
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.PortKnockingDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.iaas.base.CloudServersActivity
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import com.server.auditor.ssh.client.navheader.DrawerAccounts.Companion.waitFor
import com.server.auditor.ssh.client.widget.PremiumMenuHeader
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.RequireTwoFactorAuthActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.settings.UnsyncedLogoutActivity
import com.google.gson.JsonParser
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.KeyStorage
import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import org.robolectric.RuntimeEnvironment
import com.server.auditor.ssh.client.support.FullSyncWaiter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.AccountApiServer
import java.net.HttpURLConnection
import java.net.URL

/** The account screen from the drawer's header, and the flows that its rows open. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    private val accounts = DrawerAccounts()
    /**
     * Typed as the current password in every flow, and accepted there as the account's password.
     */
    private val password = "correct horse battery"
    /**
     * Set by openAccountScreen. flow pauses and resumes it around each result, so the account
     * screen must be opened before flow runs.
     */
    private lateinit var screenController: ActivityController<UserProfileActivity>

    @After
    fun stop() = accounts.stop()

    /** The drawer's account header opens the account screen, loaded from the account API (its title then shows). */
    private fun openAccountScreen(title: Int = R.id.premium_title): Activity {
        val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        val navigation = drawer.findViewById<NavigationView>(R.id.navigation_view)
        (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.first { it is PremiumMenuHeader }.performClick()
        val intent = shadowOf(drawer).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, intent.component?.className)
        screenController = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup()
        val screen = screenController.get()
        // The title fills only once the account API has answered, so a non-empty title means the
        // screen has loaded.
        waitFor { screen.findViewById<TextView>(title)?.text?.isNotEmpty() == true }
        return screen
    }

    /** Runs the flow that the row opens and hands its result back to the account screen. */
    private fun <T : Activity> flow(screen: Activity, row: Int, type: Class<T>, run: (T) -> Unit) {
        screen.findViewById<View>(row).performClick()
        // Idling runs the click's posted work, so the started intent is recorded before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val intent = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component?.className)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        run(activity)
        waitFor { activity.isFinishing }
        // The result is delivered while the screen is paused and followed by a resume, matching
        // the order of a real return. The data intent is null.
        screenController.pause()
        shadowOf(screen).receiveResult(intent, shadowOf(activity).resultCode, null)
        screenController.resume()
    }

    private fun type(activity: Activity, field: Int, text: String) = activity.findViewById<EditText>(field).setText(text)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idles after every click so the work that the click posts runs before the next check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Upper-case two-digit hex of each byte of the text: "ab" gives "6162".
     */
    private fun hex(text: String) = text.toByteArray().joinToString("") { "%02X".format(it) }

    /** A call of another device of the account (or of nobody's) to the account API stand-in. */
    private fun otherDevice(path: String, authorization: String?, body: String = "{}") =
        (URL(accounts.server.url + path).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            // The header is set only when authorization is not null, so a call with null is
            // anonymous.
            authorization?.let { setRequestProperty("Authorization", it) }
            outputStream.use { it.write(body.toByteArray()) }
        }

    private fun legacyLogIn(email: String, password: String) =
        otherDevice("api/v1/login/legacy/", null, """{"email":"$email","password":"${hex(password)}"}""")

    /** The log-in screens that a refused call of the account API opened, on the action's screen. */
    private fun signInAgain(action: String): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The log-in screen is started on the application, not on the account screen. peek only
        // watches, and nextStartedActivity then takes the intent.
        waitFor { app.peekNextStartedActivity()?.action == action }
        return Robolectric.buildActivity(LoginActivity::class.java, app.nextStartedActivity).setup().get()
    }

    @Test
    fun freeAccountVerifiesItsEmailImportsFromAwsAndLogsOut() {
        accounts.logIn("free@example.com", "free")
        val screen = openAccountScreen()
        assertEquals("Free", screen.findViewById<TextView>(R.id.premium_title).text.toString())

        click(screen, R.id.verifyEmailLayout)
        // Confirms the verification dialog. The check then waits for the server to record a sent
        // verification.
        ShadowAlertDialog.getLatestDialog().let { (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        waitFor { accounts.server.isVerificationSent("free@example.com") }

        click(screen, R.id.importAWSLinLay)
        val aws = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(CloudServersActivity::class.java.name, aws.component?.className)
        // The AWS import is only started, with action "action_aws". Its activity is not built.
        assertEquals("action_aws", aws.action)

        click(screen, R.id.buttonLogout)
        // With sync off, log-out first opens the unsynced-data warning, and its log-out button
        // finishes the account screen.
        val warning = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(UnsyncedLogoutActivity::class.java.name, warning.component?.className)
        Robolectric.buildActivity(UnsyncedLogoutActivity::class.java, warning).setup().get().findViewById<View>(R.id.logout_button).performClick()
        waitFor { screen.isFinishing }
        assertFalse(App.getInstance().isLoggedIn)
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun trialAccountShowsItsDaysAndSyncedAccountConfirmsLogOut() {
        accounts.logIn("trial@example.com", "trial")
        // Five days left on the server must show as "5 days left" on the card.
        accounts.server.setPlanDaysLeft("trial@example.com", 5)
        App.getInstance().setSyncEnabled(true)
        val screen = openAccountScreen()
        waitFor { screen.findViewById<TextView>(R.id.textViewToday).text.toString() == "5 days left" }
        assertEquals("Premium trial", screen.findViewById<TextView>(R.id.premium_title).text.toString())

        // A host saved with sync on but not sent yet makes log-out warn; once synced, it only asks.
        val hosts = AppHolder.getInstance().hostDBAdapter
        hosts.postItem(HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") }))
        click(screen, R.id.buttonLogout)
        assertEquals(UnsyncedLogoutActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component?.className)
        assertTrue(AppHolder.getInstance().syncServiceHelper.startFullSync())
        // Waits until no host is left to send, after which log-out asks with a plain dialog
        // instead of the warning screen.
        waitFor { hosts.getItemListToSend().isEmpty() }
        click(screen, R.id.buttonLogout)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.isFinishing }
        assertFalse(App.getInstance().isLoggedIn)
    }

    @Test
    fun expiredTeamTrialShowsTheExpiredCardWithItsPrice() {
        // daysLeft -3 makes the team trial expired three days ago, and owner is the user themself,
        // so the expired card with the price shows.
        accounts.logIn("lead@example.com", "team_trial", "Ops", daysLeft = -3, owner = "lead@example.com")
        val screen = openAccountScreen(R.id.team_trial_title)
        assertEquals("The team trial has ended", screen.findViewById<TextView>(R.id.team_trial_subscription_renewal_info_title).text.toString())
        assertEquals("Access is suspended. Subscribe for \$9.99 per user a month to regain it.",
            screen.findViewById<TextView>(R.id.team_trial_billing_info).text.toString())
        assertEquals("Regain access", screen.findViewById<TextView>(R.id.manage_team_plan_button).text.toString())
    }

    @Test
    fun changesEmailAndPassword() {
        accounts.logIn("old@example.com", "free")
        accounts.logIn("taken@example.com", "free")
        accounts.logIn("old@example.com", "free")
        App.getInstance().setSyncEnabled(true)
        val hosts = AppHolder.getInstance().hostDBAdapter
        hosts.postItem(HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") }))
        AppHolder.getInstance().syncServiceHelper.startFullSync()
        // The host is synced before the changes, so the check below can see that it is
        // re-encrypted under the new key.
        waitFor { hosts.itemListToSend.isEmpty() }
        val screen = openAccountScreen()
        flow(screen, R.id.buttonChangeUsername, FragmentNavigationContainerActivity::class.java) {
            waitFor { it.findViewById<EditText>(R.id.email_input_field)?.text.toString() == "old@example.com" }
            type(it, R.id.email_input_field, "taken@example.com")
            type(it, R.id.password_input_field, password)
            click(it, R.id.save_button)
            // A taken address gives an error on the email field. A wrong password then gives one
            // on the password field.
            waitFor { it.findViewById<EditText>(R.id.email_input_field).error != null }
            type(it, R.id.email_input_field, "new@example.com")
            type(it, R.id.password_input_field, "wrong password")
            click(it, R.id.save_button)
            waitFor { it.findViewById<EditText>(R.id.password_input_field).error != null }
            type(it, R.id.password_input_field, password)
            click(it, R.id.save_button)
        }
        assertEquals("new@example.com", App.getInstance().apiKey.username)

        val newPassword = "violet tangerine gravel 42!"
        flow(screen, R.id.buttonChangePassword, FragmentNavigationContainerActivity::class.java) {
            type(it, R.id.old_password_input_field, "wrong password")
            type(it, R.id.new_password_input_field, newPassword)
            click(it, R.id.confirm_button)
            // A wrong old password gives a message instead of a field error.
            waitFor { it.findViewById<TextView>(R.id.change_password_message).text.isNotEmpty() }
            type(it, R.id.old_password_input_field, password)
            click(it, R.id.confirm_button)
        }
        assertEquals(200, legacyLogIn("new@example.com", newPassword).responseCode)
        val account = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
        // runCatching turns records that do not decrypt with the new key into null. The wait ends
        // once the only host decrypts to its address.
        waitFor { DrawerAccounts.onServer(accounts.server, "host_set").values.map { runCatching { account.decrypt(it["address"].asString) }.getOrNull() } == listOf("10.0.0.11") }
        // The old password is refused with 401 once the change has gone through.
        assertEquals(401, legacyLogIn("new@example.com", password).responseCode)
    }

    @Test
    fun turnsTwoFactorOnChangesEmailAndPasswordWithCodesAndTurnsItOff() {
        accounts.logIn("guard@example.com", "free")
        val screen = openAccountScreen()
        // Captured inside the first flow and reused to make codes in all the later flows.
        var secret = ""
        flow(screen, R.id.user_2fa_layout_item, RequireTwoFactorAuthActivity::class.java) {
            assertEquals("actionTwoFactorEnable", it.intent.action)
            waitFor { it.findViewById<TextView>(R.id.two_factor_secret)?.text?.isNotEmpty() == true }
            // The secret is the last space-separated word of the shown text.
            secret = it.findViewById<TextView>(R.id.two_factor_secret).text.toString().substringAfterLast(' ')
            // Back from Authy's install screen, the provider chooser still lists both and goes back.
            click(it, R.id.choose_provider_button)
            it.findViewById<LinearLayout>(R.id.providers_list).getChildAt(1).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(it.findViewById<View>(R.id.install_button) != null)
            it.onBackPressedDispatcher.onBackPressed()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(2, it.findViewById<LinearLayout>(R.id.providers_list).childCount)
            click(it, R.id.action_bar_back_button)
            // Types "000000" unless that happens to be the current valid code, then "111111", so
            // the code is always wrong.
            type(it, R.id.two_factor_code_input, "000000".takeIf { c -> c != AccountApiServer.totp(secret, System.currentTimeMillis()) } ?: "111111")
            click(it, R.id.confirm_button)
            waitFor { it.findViewById<EditText>(R.id.two_factor_code_input).error != null }
            type(it, R.id.two_factor_code_input, AccountApiServer.totp(secret, System.currentTimeMillis()))
            click(it, R.id.confirm_button)
        }
        waitFor { screen.findViewById<TextView>(R.id.user_2fa_status).text.toString() == "On" }

        flow(screen, R.id.buttonChangeUsername, FragmentNavigationContainerActivity::class.java) {
            waitFor { it.findViewById<EditText>(R.id.email_input_field)?.text?.isNotEmpty() == true }
            type(it, R.id.email_input_field, "guard2@example.com")
            type(it, R.id.password_input_field, password)
            click(it, R.id.save_button)
            // With two-factor on, the email change asks for a code after the password.
            waitFor { it.findViewById<EditText>(R.id.two_factor_code_input) != null }
            type(it, R.id.two_factor_code_input, AccountApiServer.totp(secret, System.currentTimeMillis()))
            click(it, R.id.confirm_button)
        }
        assertEquals("guard2@example.com", App.getInstance().apiKey.username)

        flow(screen, R.id.buttonChangePassword, FragmentNavigationContainerActivity::class.java) {
            type(it, R.id.old_password_input_field, password)
            type(it, R.id.new_password_input_field, "violet tangerine gravel 42!")
            click(it, R.id.confirm_button)
            waitFor { it.findViewById<EditText>(R.id.two_factor_code_input) != null }
            type(it, R.id.two_factor_code_input, AccountApiServer.totp(secret, System.currentTimeMillis()))
            click(it, R.id.confirm_button)
        }

        flow(screen, R.id.user_2fa_layout_item, RequireTwoFactorAuthActivity::class.java) {
            // The same row now opens the disable action, and a valid code turns two-factor off.
            assertEquals("actionTwoFactorDisable", it.intent.action)
            type(it, R.id.two_factor_code_input, AccountApiServer.totp(secret, System.currentTimeMillis()))
            click(it, R.id.confirm_button)
        }
        waitFor { screen.findViewById<TextView>(R.id.user_2fa_status).text.toString() == "Off" }
    }

    @Test
    fun accountLoggedOutElsewhereSignsInAgainOnItsNextSync() {
        accounts.logIn("roamer@example.com", "free")
        App.getInstance().setSyncEnabled(true)
        AppHolder.getInstance().hostDBAdapter.postItem(HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") }))
        // Logs this device's key out from outside the app, so the next sync from the account
        // screen is refused.
        assertEquals(200, otherDevice("api/v1/logout/", RetrofitHelper.getAuthorization()).responseCode)
        click(openAccountScreen(), R.id.sync_now_layout)

        val expired = signInAgain(LoginActivity.MASTER_PASSWORD_EXPIRED_FLOW_ACTION)
        // The expired-session screen comes prefilled with the account's email.
        waitFor { expired.findViewById<EditText>(R.id.email_input_field).text.toString() == "roamer@example.com" }
        type(expired, R.id.master_password_input_field, "wrong password")
        click(expired, R.id.unlock_button)
        waitFor { expired.findViewById<EditText>(R.id.master_password_input_field).error?.toString() == "Incorrect password" }
        type(expired, R.id.master_password_input_field, password)
        click(expired, R.id.unlock_button)
        waitFor { expired.isFinishing }
        val account = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
        // After unlocking, the host queued before the log-out reaches the server, readable with
        // the account's key.
        waitFor { DrawerAccounts.onServer(accounts.server, "host_set").values.map { account.decrypt(it["address"].asString) } == listOf("10.0.0.11") }
    }

    @Test
    fun passwordChangedElsewhereOpensTheAccountsDataWithTheNewOne() {
        val email = "moved@example.com"
        val newPassword = "violet tangerine gravel 42!"
        accounts.logIn(email, "free")
        App.getInstance().setSyncEnabled(true)
        // Another device changes the password, logs in with it and sends a host under the keys it makes from it.
        val newHex = hex(newPassword).toByteArray()
        val data = SignUpCryptoHelper().createSignUpData(newHex, PasswordEncoder())
        accounts.server.changePasswordElsewhere(email, data.srpSalt, data.verifier, data.salt, data.hmacSalt)
        val key = JsonParser.parseReader(legacyLogIn(email, newPassword).inputStream.reader()).asJsonObject["api_key"].asJsonObject["key"].asString
        // A separate storage name keeps the other device's keys from overwriting this app's keys.
        val storage = SecureStorage(ApplicationProvider.getApplicationContext(), "other_device")
        val params = EncryptionParams(PasswordEncoder(), storage)
        // Any key-generation error fails the test through the thrown AssertionError.
        params.generateKeys(ApiKey(email, key, data.salt, data.hmacSalt), newHex, {}, object : EncryptionParams.ErrorCallback {
            override fun onError(message: String) = throw AssertionError(message)
        })
        val other = CipherWrapper(PassthroughCipher(params), storage.getByteArray(KeyStorage.KeyType.ENCRIPTION.storageName, null))
        val host = """{"host_set":[{"label":"${other.encrypt("db")}","address":"${other.encrypt("10.0.0.12")}"}]}"""
        // The other device uploads a host encrypted under keys derived from the new password. The
        // server answers 201.
        assertEquals(201, otherDevice("api/v1/terminal/bulk/", "ApiKey $email:$key", host).responseCode)

        // Reloading after the change starts the master-password flow, where typing the new
        // password decrypts the uploaded host.
        click(openAccountScreen(), R.id.reload_button)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val unlock = signInAgain(LoginActivity.MASTER_PASSWORD_FLOW_ACTION)
        type(unlock, R.id.master_password_input_field, newPassword)
        click(unlock, R.id.confirm_button)
        // Only the host from the other device is expected, because this device had none.
        waitFor { AppHolder.getInstance().hostDBAdapter.getItemListWhichNotDeleted().map { it.address } == listOf("10.0.0.12") }
    }

    @Test
    fun logOutClearsEverySyncedTableAndTheTeamAndTheNextAccountSeesNone() {
        accounts.logIn("leaver@example.com", "team_trial", "Ops", daysLeft = 5)
        App.getInstance().setSyncEnabled(true)
        val holder = AppHolder.getInstance()
        holder.snippetDBAdapter.addItem(SnippetDBModel("Uptime", "uptime", false))
        val config = HostsTestData.sshConfig()
        val bastion = HostsTestData.host("bastion", null, null, null, null)
        HostsTestData.host("web", null, config, null, null)
        HostsTestData.chain(config, bastion)
        val identity = holder.identityDBAdapter.addItem(IdentityDBModel(ContentValues().apply { put("username", "deploy") }))
        holder.proxyDBAdapter.addItem(ProxyDBModel(ContentValues().apply { put("address", "proxy.example"); put("identity_id", identity) }))
        holder.portKnockingDBAdapter.addItem(PortKnockingDBModel(ContentValues().apply { put("title", "knock"); put("host_id", bastion) }))
        holder.sshConfigIdentityDBAdapter.addItem(SshConfigIdentityDBModel(ContentValues().apply { put("ssh_config_id", config); put("identity_id", identity) }))
        // Every synced adapter is marked for upload, and the wait ends only when all of them have
        // nothing left to send.
        holder.syncedAdapters.forEach { it.markSyncedForUpload() }
        assertTrue(holder.syncServiceHelper.startFullSync())
        waitFor { holder.syncedAdapters.all { it.getItemListToSend().isEmpty() } }

        val screen = openAccountScreen(R.id.team_trial_title)
        // The team name given at log-in is the current team before logging out.
        assertEquals("Ops", AppComponent.teamInteractor.currentTeam)
        click(screen, R.id.buttonLogout)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.isFinishing }
        // getItemList(null) reads every row whatever its status, so empty means every synced table
        // was wiped.
        val empty = { holder.syncedAdapters.all { it.getItemList(null).isEmpty() } }
        waitFor(empty)

        accounts.logIn("next@example.com", "trial", daysLeft = 5)
        App.getInstance().setSyncEnabled(true)
        // Waits for a complete full sync of the next account. The tables stay empty afterwards, so
        // none of the first account's rows come back.
        assertEquals(FullSyncWaiter.SyncResult.Success.INSTANCE, runBlocking { FullSyncWaiter(holder.syncServiceHelper).awaitFullSync() })
        assertTrue(empty())
        // After the next account's sync, neither team flag is set and no current team remains.
        assertFalse(App.getInstance().hasTeam() || App.getInstance().isTeamsAvailable)
        assertEquals(null, AppComponent.teamInteractor.currentTeam)
    }
}
