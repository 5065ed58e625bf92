/*
 * Gives the drawer tests a local account API server and a way to create and log in accounts
 * through the same interactors the app's screens use. Building an instance starts the server and
 * sets the account.api.url property, so it must exist before any code calls the API, and stop must
 * run after each test to cancel syncs, wait out a running one and clear the property. logIn runs
 * sign-up, plan setup on the server, log-in and key creation in that order; the companion holds
 * looper-driven helpers for waiting, for a log-in through the real drawer and login screens, and
 * for a raw read of the server's bulk call.
 */
package com.server.auditor.ssh.client.navheader

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.navigation.NavigationView
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.crypto.auth.LoginCryptoHelper
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.EncryptionKeyProvider
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.interactors.auth.SignUpInteractor
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.support.database.DbAdapters
import com.server.auditor.ssh.client.support.device.DeviceInfoRepository
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AccountApiServer
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL

/** The account API stand-in for the drawer's tests, and a log-in through the app's interactors. */
class DrawerAccounts {
    /**
     * The app's own reCAPTCHA key resource, so the server and any screen reading that resource use
     * the same key.
     */
    private val siteKey = RuntimeEnvironment.getApplication().getString(R.string.recaptcha_key)
    /**
     * Starts as the field initializer runs, so the property is set as soon as the object exists;
     * tests create it as a field of the test instance.
     */
    val server = AccountApiServer(0, siteKey).also { System.setProperty("account.api.url", it.url) }
    /**
     * Written by the recorder when onLoggedIn arrives and read by logIn for key creation.
     */
    private var loggedIn: AuthResponseModel? = null

    /**
     * Saves onLoggedIn's first argument and answers every call with null, so it suits callback
     * methods that return nothing or an object.
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        if (method.name == "onLoggedIn") loggedIn = args[0] as AuthResponseModel
        null
    } as T

    private fun password() = HexCodec.toBytes(HexCodec.toHexChars("correct horse battery".toByteArray()))

    /** Signs the account up with the plan (ending in daysLeft, if given; its team's owner, if given), logs it in and keeps its keys, as the log-in screens do. */
    @JvmOverloads
    fun logIn(email: String, plan: String, teamName: String = "", daysLeft: Long? = null, owner: String? = null) = runBlocking {
        val token = SafetyNet.getClient(null).verifyWithRecaptcha(siteKey).result.tokenResult
        SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), recorder()).signUp(email, password(), token, false, false)
        // Plan, days left and team owner are set on the server between sign-up and log-in, so they
        // are in place when the log-in runs.
        server.setPlan(email, plan, teamName)
        daysLeft?.let { server.setPlanDaysLeft(email, it) }
        owner?.let { server.setTeamOwner(email, it) }
        with(AppHolder.getInstance()) {
            LoginInteractor(LoginCryptoHelper(),
                LoginApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson()),
                DbAdapters(AppComponent.provideDispatcher(), groupDBAdapter, hostDBAdapter, knownHostDBAdapter, ruleDBAdapter,
                    sshConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter,
                    telnetConfigDBAdapter, lastConnectionDBAdapter),
                PasswordEncoder(), EncryptionKeyProvider(),
                DeviceInfoRepository(MobileDeviceHelper(), App.getInstance().keyValueStorage), recorder())
        }.login(LoginInteractor.Credentials(email, password()))
        // loggedIn!! throws if no onLoggedIn has arrived from this log-in or an earlier one.
        SaltKeyGenerator(App.getInstance().keyValueStorage, recorder()).createKeys(loggedIn!!.apiKey, email, password())
    }

    /** Stops the stand-in; syncs still queued are dropped, so that none runs into the next test's data. */
    fun stop() {
        AppHolder.getInstance().syncServiceHelper.cancelSync()
        // A sync that is running ends first: it would write into the next test's database.
        waitFor { ShadowLooper.idleMainLooper(); App.getInstance().syncStateLiveData.value == false }
        // The server stops only after the sync wait above, and the property is cleared so the next
        // test sets its own URL.
        server.stop()
        System.clearProperty("account.api.url")
    }

    companion object {
        /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
        fun waitFor(condition: () -> Boolean) {
            // At most ten seconds, idling the main looper every 20 ms; after the deadline it idles
            // once more and asserts the condition, so a timeout fails the test instead of letting
            // it go on.
            val end = System.currentTimeMillis() + 10_000
            while (!condition() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(condition())
        }

        /** Logs this device in from the drawer's header, then lets the main looper run until done() or 15 s. */
        fun logInFromDrawer(email: String, password: String, done: () -> Boolean): LoginActivity {
            // A fresh drawer with no account, whose header is the no-account header holding the
            // log-in button.
            val drawer = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()
            val navigation = drawer.get().findViewById<NavigationView>(R.id.navigation_view)
            (0 until navigation.headerCount).map { navigation.getHeaderView(it) }.first { it is NoAccountMenuHeader }
                .findViewById<View>(R.id.log_in_button).performClick()
            // The log-in button starts LoginActivity for a result; its intent is taken and the
            // drawer is paused and stopped before the login screen is built, as when the screen
            // covers it.
            val intent = shadowOf(drawer.get()).nextStartedActivityForResult.intent
            drawer.pause().stop()
            val screen = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            screen.findViewById<EditText>(R.id.editTextLogin).setText(email)
            screen.findViewById<EditText>(R.id.editTextPassword).setText(password)
            screen.findViewById<View>(R.id.login_button).performClick()
            // A 15 000 ms deadline; unlike waitFor it asserts nothing, so the caller checks done()
            // or the returned screen itself.
            val deadline = System.currentTimeMillis() + 15_000
            while (!done() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            return screen
        }

        /** The logged-in account's objects of one set on the stand-in, read through its bulk call, by id. */
        fun onServer(server: AccountApiServer, set: String): Map<Long, JsonObject> {
            // Sends the Authorization value RetrofitHelper gives, so the server answers for the
            // account the app is logged into.
            val connection = URL(server.url + "api/v1/terminal/bulk/").openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", RetrofitHelper.getAuthorization())
            val answer = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
            // A set missing from the answer gives an empty map, and if two objects share an id,
            // associate keeps the later one.
            return answer.getAsJsonArray(set)?.associate { it.asJsonObject["id"].asLong to it.asJsonObject }.orEmpty()
        }
    }
}
