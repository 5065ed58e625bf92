/*
 * Drives sign-up and log-in end to end against a local account API server that each test starts
 * anew and points the app at through the account.api.url system property. Each interactor gets a
 * dynamic proxy as its callback, and every call on it lands in the shared calls list, so each step
 * is checked by reading the name, and sometimes the first argument, of the newest call. Steps must
 * run in order: sign-up before log-in, and log-in before key creation, because key creation needs
 * the AuthResponseModel that onLoggedIn delivers.
 */
package com.server.auditor.ssh.client.interactors.auth

import com.google.android.gms.safetynet.SafetyNet
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.crypto.auth.LoginCryptoHelper
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.EncryptionKeyProvider
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.support.database.DbAdapters
import com.server.auditor.ssh.client.support.device.DeviceInfoRepository
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AccountApiServer
import java.lang.reflect.Proxy

/** Sign-up, then log-in, against the account API stand-in, through the interactors the screens use. */
@RunWith(RobolectricTestRunner::class)
class SignUpLoginTest {
    /**
     * The same key goes to the server and to each token request, so both sides agree on it.
     */
    private val siteKey = "test-site-key"
    private lateinit var server: AccountApiServer
    /**
     * Shared by every recorder a test creates and never cleared, so the last entry is always the
     * newest callback from any interactor; JUnit builds a new test instance per test, so each test
     * starts with an empty list.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** One recorder for every callback interface: it notes each call's name and arguments. */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls.add(method.name to (args?.toList() ?: emptyList())); null
    } as T

    /**
     * Turns the text into the byte form the interactors take for a password, by way of HexCodec's
     * hex characters.
     */
    private fun password(text: String) = HexCodec.toBytes(HexCodec.toHexChars(text.toByteArray()))

    /**
     * Reads the token straight from the returned task's result, so the task must already be
     * complete when verifyWithRecaptcha returns; a null context is passed to the client.
     */
    private fun reCaptchaToken(): String = SafetyNet.getClient(null).verifyWithRecaptcha(siteKey).result.tokenResult

    /**
     * Builds a new LoginInteractor for each log-in from the app's singletons: the API repository,
     * every database adapter, the password and key helpers, device info, and a recorder as its
     * callback.
     */
    private fun loginInteractor() = with(AppHolder.getInstance()) {
        LoginInteractor(LoginCryptoHelper(),
            LoginApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson()),
            DbAdapters(AppComponent.provideDispatcher(), groupDBAdapter, hostDBAdapter, knownHostDBAdapter, ruleDBAdapter,
                sshConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter,
                telnetConfigDBAdapter, lastConnectionDBAdapter),
            PasswordEncoder(), EncryptionKeyProvider(),
            DeviceInfoRepository(MobileDeviceHelper(), App.getInstance().keyValueStorage), recorder())
    }

    /**
     * runBlocking makes the sign-up's outcome callback land in calls before the caller reads
     * lastCall.
     */
    private fun signUp(email: String, pass: String, token: String) = runBlocking {
        SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), recorder()).signUp(email, password(pass), token, false, false)
    }

    /**
     * Only the callback's name; calls.last() throws NoSuchElementException if nothing has been
     * recorded yet.
     */
    private fun lastCall() = calls.last().first

    @Before
    fun startServer() {
        // A new server for each test, so accounts, failed-attempt counts and team settings from
        // one test do not carry into the next.
        server = AccountApiServer(0, siteKey)
        // This property is how the test points the app at the server; stopServer clears it, so a
        // later test never sees a stopped server's URL.
        System.setProperty("account.api.url", server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("account.api.url")
    }

    @Test
    fun signUpThenLogInCreatesTheKeys() {
        signUp("ann@example.com", "correct horse battery", reCaptchaToken())
        assertEquals("onSignUpSuccess", lastCall())
        // Same email, other password: the second sign-up must be refused as a duplicate, not
        // accepted.
        signUp("ann@example.com", "another password 1", reCaptchaToken())
        assertEquals("onSignUpUserAlreadyExists", lastCall())

        runBlocking { loginInteractor().login(LoginInteractor.Credentials("ann@example.com", password("correct horse battery"))) }
        assertEquals("onLoggedIn", lastCall())
        // onLoggedIn's first argument is the AuthResponseModel whose apiKey feeds key creation
        // below.
        val model = calls.last().second[0] as AuthResponseModel
        assertEquals("ann@example.com", model.apiKey!!.username)

        val generator = SaltKeyGenerator(App.getInstance().keyValueStorage, recorder())
        // createKeys takes the apiKey from log-in with the same email and password; only after
        // onKeysGenerated is the app expected to report itself logged in under that username.
        generator.createKeys(model.apiKey, "ann@example.com", password("correct horse battery"))
        assertEquals("onKeysGenerated", lastCall())
        assertTrue(App.getInstance().isLoggedIn)
        assertEquals("ann@example.com", App.getInstance().apiKey.username)
    }

    @Test
    fun loggingIntoAnotherAccountEmptiesTheLocalData() {
        val groups = AppHolder.getInstance().groupDBAdapter
        // The group is added before any account exists, so only the account switch below can
        // remove it.
        groups.addItem(GroupDBModel("made before any account"))
        for (email in listOf("fay@example.com", "gus@example.com")) {
            signUp(email, "correct horse battery", reCaptchaToken())
            runBlocking { loginInteractor().login(LoginInteractor.Credentials(email, password("correct horse battery"))) }
            val apiKey = (calls.last().second[0] as AuthResponseModel).apiKey
            SaltKeyGenerator(App.getInstance().keyValueStorage, recorder()).createKeys(apiKey, email, password("correct horse battery"))
            // For the first account the expected count is 1, as the group made before any account
            // survives; for the second it is 0, as logging into another account must leave no
            // earlier local data.
            assertEquals(if (email.startsWith("fay")) 1 else 0, groups.itemListWhichNotDeleted.size)
        }
    }

    @Test
    fun signUpWithoutAValidReCaptchaTokenIsRefused() {
        // The token is not one obtained from reCaptchaToken, so the server must answer with the
        // invalid-reCAPTCHA callback.
        signUp("bob@example.com", "correct horse battery", "n1.00")
        assertEquals("onSignUpInvalidReCaptcha", lastCall())
    }

    @Test
    fun wrongPasswordThenThrottling() {
        signUp("cat@example.com", "correct horse battery", reCaptchaToken())
        // Five wrong passwords each get onSignInInvalidCredentials; the sixth try is then blocked
        // even with the right password.
        repeat(5) {
            runBlocking { loginInteractor().login(LoginInteractor.Credentials("cat@example.com", password("wrong horse"))) }
            assertEquals("onSignInInvalidCredentials", lastCall())
        }
        runBlocking { loginInteractor().login(LoginInteractor.Credentials("cat@example.com", password("correct horse battery"))) }
        assertEquals("onAuthIsBlocked", lastCall())
        // onAuthIsBlocked's first argument is an Int, which the test bounds to 1..60.
        assertTrue((calls.last().second[0] as Int) in 1..60)
    }

    @Test
    fun twoFactorAccountNeedsItsCode() {
        signUp("dan@example.com", "correct horse battery", reCaptchaToken())
        // From here on the server demands this code from the account before it lets it log in.
        server.requireTwoFactor("dan@example.com", "123456")
        runBlocking { loginInteractor().login(LoginInteractor.Credentials("dan@example.com", password("correct horse battery"))) }
        // No code gives an OTP error, the wrong code 654321 gives it again, and only the matching
        // code logs in.
        assertEquals("onLoginOTPError", lastCall())
        runBlocking { loginInteractor().login(LoginInteractor.Credentials("dan@example.com", password("correct horse battery"), "654321")) }
        assertEquals("onLoginOTPError", lastCall())
        runBlocking { loginInteractor().login(LoginInteractor.Credentials("dan@example.com", password("correct horse battery"), "123456")) }
        assertEquals("onLoggedIn", lastCall())
    }

    @Test
    fun teamSetupAndLegacyLogIn() {
        signUp("eve@example.com", "correct horse battery", reCaptchaToken())
        server.requireTeamSetup("eve@example.com")
        // legacyLogin, not login, is used for an account the server marks as needing team setup;
        // the expected outcome is the team-with-personal-data callback.
        runBlocking { loginInteractor().legacyLogin(LoginInteractor.Credentials("eve@example.com", password("correct horse battery"))) }
        assertEquals("onLoggedInToTeamWithPersonalData", lastCall())
    }
}
