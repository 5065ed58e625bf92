/*
 * Drives account sync end to end under Robolectric against a local account API server. startServer
 * signs the account up, and OtherDevice logs in on its own, derives the account's keys into a
 * storage of its own and posts encrypted objects straight to the bulk endpoint. This device then
 * logs in from the drawer and syncs through the app's own adapters and sync service. Each test
 * reads results back from the local database adapters reached through AppHolder, or from the
 * server through DrawerAccounts.onServer, decrypting with the account key or a team key. The
 * account API URL is passed through the account.api.url system property, which is set before each
 * test and cleared after it.
 */
package com.server.auditor.ssh.client.synchronization

import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.navheader.DrawerAccounts
import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.crypto.auth.LoginCryptoHelper
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.EncryptionKeyProvider
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.crypto.KeyStorage
import com.server.auditor.ssh.client.crypto.PassthroughCipher
import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.interactors.auth.SignUpInteractor
import com.server.auditor.ssh.client.support.FullSyncWaiter
import com.server.auditor.ssh.client.support.api.LoginApiRepository
import com.server.auditor.ssh.client.support.database.DbAdapters
import com.server.auditor.ssh.client.support.device.DeviceInfoRepository
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AccountApiServer
import java.lang.reflect.Proxy
import java.security.SecureRandom
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.net.HttpURLConnection
import java.net.URL

/**
 * The sync job from log-in on: another device of the account leaves its data (encrypted with the
 * account's keys) on the account API stand-in, this device logs in and syncs, then syncs again.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val email = "sync@example.com"
    /**
     * The raw text goes to the drawer log-in, and the same text turned into bytes by password()
     * goes to sign-up, interactor log-in and key derivation, so every path works from one
     * password.
     */
    private val passwordText = "correct horse battery"
    /**
     * Recreated in startServer with port 0, so each test has its own server and accounts; its url
     * is also the base of the bulk endpoint in OtherDevice.send.
     */
    private lateinit var server: AccountApiServer

    /** A callback interface whose calls only hand the log-in answer, when there is one, to onAnswer. */
    private inline fun <reified T> recorder(crossinline onAnswer: (AuthResponseModel) -> Unit = {}): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, args ->
            (args?.firstOrNull() as? AuthResponseModel)?.let(onAnswer); null
        } as T

    /**
     * Sign-up, logIn and OtherDevice's key generation all take their password bytes from here, so
     * the keys and the log-in answer come from the same input.
     */
    private fun password() = HexCodec.toBytes(HexCodec.toHexChars(passwordText.toByteArray()))

    /**
     * Logs in through a LoginInteractor wired by hand from the app's singletons and returns the
     * answer its callback captured; runBlocking makes login finish before the read, and the !!
     * throws if no AuthResponseModel reached the callback by then.
     */
    private fun logIn(): AuthResponseModel {
        var answer: AuthResponseModel? = null
        // Inside with(AppHolder.getInstance()) the bare adapter names below resolve to the
        // holder's properties, the same adapters the tests later read.
        val interactor = with(AppHolder.getInstance()) {
            LoginInteractor(LoginCryptoHelper(),
                LoginApiRepository(AppComponent.provideApiClientFactory(), AppComponent.provideDispatcher(), AppComponent.provideGson()),
                DbAdapters(AppComponent.provideDispatcher(), groupDBAdapter, hostDBAdapter, knownHostDBAdapter, ruleDBAdapter,
                    sshConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter, tagDBAdapter, tagHostDBAdapter,
                    telnetConfigDBAdapter, lastConnectionDBAdapter),
                PasswordEncoder(), EncryptionKeyProvider(),
                DeviceInfoRepository(MobileDeviceHelper(), App.getInstance().keyValueStorage), recorder { answer = it })
        }
        runBlocking { interactor.login(LoginInteractor.Credentials(email, password())) }
        return answer!!
    }

    /** The other device: logs in, derives the account's keys in its own storage, encrypts with them. */
    private inner class OtherDevice {
        /**
         * Log-in runs when the object is built, so an OtherDevice can only exist after startServer
         * has signed the account up; apiKey both authorises send and seeds generateKeys.
         */
        private val apiKey = logIn().apiKey!!
        /**
         * A separately named storage holds the keys this device derives, apart from the app's own
         * state.
         */
        private val storage = SecureStorage(ApplicationProvider.getApplicationContext(), "other_device")
        /**
         * Property initialisers run in order, so generateKeys has filled storage before the cipher
         * below reads the encryption key back; the two recorder() callbacks discard whatever it
         * reports.
         */
        private val params = EncryptionParams(PasswordEncoder(), storage).also {
            it.generateKeys(apiKey, password(), recorder(), recorder())
        }
        private val cipher = CipherWrapper(PassthroughCipher(params), storage.getByteArray(KeyStorage.KeyType.ENCRIPTION.storageName, null))

        /**
         * Builds one server object: a String is encrypted with the account cipher, a Long becomes
         * a nested reference object, a Boolean stays plain, and any other type, null included, is
         * left out. For example item(11, "group" to 1L) gives id 11 with group {"id": 1}, which is
         * how hosts point at groups 1 and 2 below.
         */
        fun item(id: Long, vararg fields: Pair<String, Any?>) = JsonObject().apply {
            addProperty("id", id)
            for ((name, value) in fields) when (value) {
                is String -> addProperty(name, cipher.encrypt(value))
                is Long -> add(name, JsonObject().apply { addProperty("id", value) })
                is Boolean -> addProperty(name, value)
            }
        }

        /**
         * Posts one bulk body with each set under its name and a delete_set holding id arrays per
         * set name, authorised by the ApiKey header from log-in, and returns the HTTP status
         * without reading the body.
         */
        fun send(sets: Map<String, List<JsonObject>>, deleted: Map<String, List<Long>> = emptyMap()): Int {
            val body = JsonObject()
            sets.forEach { (name, items) -> body.add(name, JsonArray().apply { items.forEach(::add) }) }
            // delete_set is always present and stays an empty object when nothing is deleted.
            body.add("delete_set", JsonObject().apply {
                deleted.forEach { (name, ids) -> add(name, JsonArray().apply { ids.forEach(::add) }) }
            })
            val connection = URL(server.url + "api/v1/terminal/bulk/").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Authorization", "ApiKey ${apiKey.username}:${apiKey.authorization}")
            // Writing the body before asking for responseCode sends the request; responseCode then
            // blocks until the server answers.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            return connection.responseCode
        }
    }

    /**
     * Each test passes the condition it waits on after log-in, such as three hosts present or sync
     * turned on; the first test reads isFinishing from the result.
     */
    private fun logInFromDrawer(done: () -> Boolean) = DrawerAccounts.logInFromDrawer(email, passwordText, done)

    @Before
    fun startServer() {
        // Port 0 takes a free port, and the same site key string is given to verifyWithRecaptcha
        // below, so server and token share one key.
        server = AccountApiServer(0, "test-site-key")
        System.setProperty("account.api.url", server.url)
        // .result takes the token synchronously so sign-up can run at once.
        val token = SafetyNet.getClient(null).verifyWithRecaptcha("test-site-key").result.tokenResult
        // Every test therefore starts with email already signed up with the bytes from password().
        runBlocking { SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), recorder()).signUp(email, password(), token, false, false) }
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the property keeps a later test from reaching this stopped server.
        System.clearProperty("account.api.url")
    }

    @Test
    fun loggedInAccountGetsItsDataDecryptedAndLaterDeletions() {
        // Its objects are encrypted under the same account keys this device gets at log-in.
        val other = OtherDevice()
        val groups = listOf(other.item(1, "label" to "Production"), other.item(2, "label" to "Staging"))
        // Hosts 11 and 12 refer to groups 1 and 2; host 13 is sent without a group, so its row
        // must end with a null groupId.
        val hosts = listOf(other.item(11, "label" to "web", "address" to "10.0.0.11", "group" to 1L),
            other.item(12, "label" to "db", "address" to "10.0.0.12", "group" to 2L),
            other.item(13, "label" to "bastion", "address" to "10.0.0.13"))
        val snippets = listOf(other.item(21, "label" to "Uptime", "script" to "uptime"))
        // 201 is the status the bulk endpoint gives for an accepted upload.
        assertEquals(201, other.send(mapOf("group_set" to groups, "host_set" to hosts, "snippet_set" to snippets)))

        // This device logs in from the drawer's header; the log-in then syncs.
        val holder = AppHolder.getInstance()
        // At least three undeleted hosts means the three hosts posted above have arrived here.
        val screen = logInFromDrawer { holder.hostDBAdapter.getItemListWhichNotDeleted().size >= 3 }
        assertTrue(screen.isFinishing)

        // Local row ids differ from the server ids 1 and 2, so host group references are checked
        // against this title-to-local-id map.
        val groupIds = holder.groupDBAdapter.getItemListWhichNotDeleted().associate { it.title to it.idInDatabase }
        assertEquals(setOf("Production", "Staging"), groupIds.keys)
        val hostRows = holder.hostDBAdapter.getItemListWhichNotDeleted().associateBy { it.title }
        assertEquals(mapOf("web" to "10.0.0.11", "db" to "10.0.0.12", "bastion" to "10.0.0.13"), hostRows.mapValues { it.value.address })
        // The server's {"id": 1} and {"id": 2} references must have been turned into local group
        // ids.
        assertEquals(groupIds["Production"], hostRows.getValue("web").groupId)
        assertEquals(groupIds["Staging"], hostRows.getValue("db").groupId)
        assertNull(hostRows.getValue("bastion").groupId)
        val snippet = holder.snippetDBAdapter.getItemListWhichNotDeleted().single()
        assertEquals("Uptime" to "uptime", snippet.title to snippet.expression)

        // The other device deletes a host; the next full sync removes it here.
        assertEquals(201, other.send(mapOf("group_set" to groups, "host_set" to hosts.filter { it["id"].asLong != 12L },
            "snippet_set" to snippets), mapOf("host_set" to listOf(12L))))
        val helper = holder.syncServiceHelper
        // Blocks the test thread until awaitFullSync yields a result, which must be Success.
        val waited = runBlocking { FullSyncWaiter(helper).awaitFullSync() }
        assertEquals(FullSyncWaiter.SyncResult.Success.INSTANCE, waited)
        // Host 12 was both left out of host_set and listed in delete_set; after the sync only web
        // and bastion remain undeleted.
        assertEquals(setOf("web", "bastion"), holder.hostDBAdapter.getItemListWhichNotDeleted().map { it.title }.toSet())

        // With sync off no sync starts, and an answer that still arrives is not merged.
        App.getInstance().setSyncEnabled(false)
        // With sync disabled startFullSync answers false, so no sync starts.
        assertFalse(helper.startFullSync())
        // Hosts 11 and 13 are deleted on the server while sync is off.
        assertEquals(201, other.send(mapOf("host_set" to emptyList()), mapOf("host_set" to listOf(11L, 13L))))
        // Running the service's sync directly still gives 200, yet the count below stays 2, so the
        // deletions in that answer were not applied.
        assertEquals(200, SyncIntentService().sync("action_full_sync", Bundle()))
        assertEquals(2, holder.hostDBAdapter.getItemListWhichNotDeleted().size)
    }

    /** A snippet made here before log-in and another device's snippet of the same local id both end up here and on the account. */
    @Test
    fun localRowSurvivesAnObjectOfTheSameLocalIdFromAnotherDevice() {
        val holder = AppHolder.getInstance()
        // The snippet is stored before log-in, and postItem's return is kept as its local id.
        val local = holder.snippetDBAdapter.postItem(SnippetDBModel("My local snippet", "ls", false))
        val other = OtherDevice()
        // The other device's snippet carries local_id equal to that local row's id, so two objects
        // with one local id meet at log-in.
        assertEquals(201, other.send(mapOf("snippet_set" to listOf(other.item(21, "label" to "Uptime", "script" to "uptime")
            .apply { addProperty("local_id", local) }))))
        logInFromDrawer { holder.snippetDBAdapter.getItemListWhichNotDeleted().size >= 2 }
        // A further full sync must also succeed before the server's snippets are checked.
        assertEquals(200, fullSync())

        assertEquals(setOf("My local snippet", "Uptime"), holder.snippetDBAdapter.getItemListWhichNotDeleted().map { it.title }.toSet())
        // Decrypts with this device's remoteEncryptionKey, so the check below holds only if both
        // scripts on the server are under the account key.
        val account = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
        assertEquals(setOf("ls", "uptime"), DrawerAccounts.onServer(server, "snippet_set").values.map { account.decrypt(it["script"].asString) }.toSet())
    }

    /** Starts a full sync through the sync manager and waits for its result code. */
    private fun fullSync(): Int {
        // The callback may run off the test thread; the queue hands its code to the waiting test
        // thread.
        val codes = LinkedBlockingQueue<Int>()
        val listener = object : SyncCallbackResultReceiver {
            override fun onServiceCallback(resultCode: Int, data: Bundle?) {
                // Only results tagged with the full-sync action count; other callbacks to the
                // listener are ignored.
                if (data?.getString("bundle_action") == "action_full_sync") codes.add(resultCode)
            }
        }
        val helper = AppHolder.getInstance().syncServiceHelper
        helper.addListener(listener)
        // Requires that the sync really started, otherwise the poll below would only wait out its
        // timeout.
        assertTrue(helper.startFullSync())
        // also removes the listener before the value is returned, even on timeout; a poll that
        // times out gives null, which then fails as the non-null Int result.
        return codes.poll(15, TimeUnit.SECONDS).also { helper.removeListener(listener) }
    }

    @Test
    fun rowsSavedHereAreSentEncryptedAndDeletedOnesLeaveTheAccount() {
        // Gives the account a team plan on the server before log-in.
        server.setPlan(email, "team", "Ops")
        // A random 32-byte team key is stored before log-in; the shared snippet's script is later
        // decrypted with it through AesKeyCipher.
        val teamKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        App.getInstance().keyValueStorage.putByteArray("team_encryption_key", teamKey)
        // Waits until log-in has turned sync on.
        logInFromDrawer { App.getInstance().isSyncEnabled }
        val holder = AppHolder.getInstance()
        val snippet = SnippetDBModel("Uptime", "uptime", true)
        holder.snippetDBAdapter.postItem(snippet)
        val shared = SnippetDBModel("Disk", "df -h", false).apply { isShared = true }
        holder.snippetDBAdapter.postItem(shared)
        val host = HostDBModel(ContentValues().apply { put("title", "web"); put("address", "10.0.0.11") })
        holder.hostDBAdapter.postItem(host)
        val old = HostDBModel(ContentValues().apply { put("title", "old"); put("address", "10.0.0.99") })
        holder.hostDBAdapter.postItem(old)

        // The first full sync sends all four rows.
        assertEquals(200, fullSync())
        val account = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
        val snippets = DrawerAccounts.onServer(server, "snippet_set")
        // Each server copy is found by the idOnServer its local row got from the sync, looked up
        // through the local id postItem set.
        val sentSnippet = snippets.getValue(holder.snippetDBAdapter.getItemByLocalId(snippet.idInDatabase).idOnServer)
        assertEquals("Uptime" to "uptime", account.decrypt(sentSnippet["label"].asString) to account.decrypt(sentSnippet["script"].asString))
        val sentShared = snippets.getValue(holder.snippetDBAdapter.getItemByLocalId(shared.idInDatabase).idOnServer)
        // The shared snippet's script decrypts with the team key rather than the account key.
        assertEquals("df -h", CipherWrapper(AesKeyCipher(EncryptionParams()), teamKey).decrypt(sentShared["script"].asString))
        val hosts = DrawerAccounts.onServer(server, "host_set")
        assertEquals(setOf("10.0.0.11", "10.0.0.99"), hosts.values.map { account.decrypt(it["address"].asString) }.toSet())
        // Every host row from getItemList(null) must be marked synced and carry a server id
        // present on the server.
        assertTrue(holder.hostDBAdapter.getItemList(null).all { it.status == BaseDBModel.STATUS_SYNCED && it.idOnServer in hosts })

        // The server id is read before the row is deleted, because the check below looks the row
        // up by it afterward.
        val oldId = holder.hostDBAdapter.getItemByLocalId(old.idInDatabase).idOnServer
        holder.hostDBAdapter.deleteItem(holder.hostDBAdapter.getItemByLocalId(old.idInDatabase))
        // The next sync removes old from the server, and no local row with its server id remains.
        assertEquals(200, fullSync())
        assertEquals(setOf("10.0.0.11"), DrawerAccounts.onServer(server, "host_set").values.map { account.decrypt(it["address"].asString) }.toSet())
        assertNull(holder.hostDBAdapter.getItemByRemoteId(oldId))

        // A shared row without the team's key cannot be encrypted: the sync fails instead of leaving it out.
        App.getInstance().keyValueStorage.remove("team_encryption_key")
        holder.snippetDBAdapter.postItem(SnippetDBModel("Top", "top", false).apply { isShared = true })
        // The result code is 400, not 200.
        assertEquals(400, fullSync())

        // With sync off nothing is sent.
        App.getInstance().setSyncEnabled(false)
        holder.snippetDBAdapter.postItem(SnippetDBModel("Load", "w", false))
        assertEquals(200, SyncIntentService().sync("action_full_sync", Bundle()))
        // The server still holds two snippets, the Uptime and Disk sent earlier, so neither Top
        // from the failed sync nor Load reached it.
        assertEquals(2, DrawerAccounts.onServer(server, "snippet_set").size)
    }
}
