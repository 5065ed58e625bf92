/*
 * Robolectric tests of BulkResponseHandler, fed bulk answers that are built here as JSON and
 * parsed by the app's own Gson into BulkModelFullData. Before each test, logIn stores random
 * account, HMAC and team keys, turns sync on and builds two ciphers from App's keys, so item can
 * encrypt texts the way the handler expects to find them. Hosts are added straight through the
 * host adapter and read back as title-to-server-id pairs, so each assertion shows which local rows
 * a merge kept, linked or added. The handler's return value is expected to equal the HTTP status,
 * and the last sync time it stores is read from the insensitive key-value repository.
 */
package com.server.auditor.ssh.client.synchronization

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.AesKeyCipher
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.KeyStorage
import com.server.auditor.ssh.client.crypto.PassthroughCipher
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.security.SecureRandom

/** The handler's rules: first and default merge, identities not synced, sync off, and a refused bulk call. */
@RunWith(RobolectricTestRunner::class)
class BulkResponseHandlerTest {
    /**
     * A getter, so each use reads the current AppHolder instead of one captured when the test
     * object was built.
     */
    private val holder get() = AppHolder.getInstance()
    private lateinit var accountCipher: CipherWrapper
    private lateinit var teamCipher: CipherWrapper

    /**
     * Thirty-two random bytes, so every test starts with fresh keys.
     */
    private fun randomKey() = ByteArray(32).also { SecureRandom().nextBytes(it) }

    @Before
    fun logIn() {
        val storage = App.getInstance().keyValueStorage
        storage.putByteArray(KeyStorage.KeyType.ENCRIPTION.storageName, randomKey())
        storage.putByteArray(KeyStorage.KeyType.HMAC.storageName, randomKey())
        storage.putByteArray("team_encryption_key", randomKey())
        App.getInstance().setSyncEnabled(true)
        // Account texts go through PassthroughCipher and shared texts through AesKeyCipher, each
        // with the key App now reads from the storage filled above, so both must be built after
        // those puts.
        accountCipher = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
        teamCipher = CipherWrapper(AesKeyCipher(EncryptionParams()), App.getInstance().teamEncryptionKey)
    }

    /** An object of the bulk answer: texts encrypted (with the team's key when shared), longs as references. */
    private fun item(id: Long, vararg fields: Pair<String, Any?>) = JsonObject().apply {
        addProperty("id", id)
        // Pairs compare by value: a field "is_shared" to true picks the team cipher, while false
        // or no such field leaves the account cipher.
        val cipher = if (fields.contains("is_shared" to true)) teamCipher else accountCipher
        // Strings are encrypted, Longs become references, and Ints and Booleans are written as
        // they are; null and any other type are skipped. For example, "ssh_key" to 1L gives
        // "ssh_key": {"id": 1}, and "is_shared" is also written as a plain boolean.
        for ((name, value) in fields) when (value) {
            is String -> addProperty(name, cipher.encrypt(value))
            is Long -> add(name, JsonObject().apply { addProperty("id", value) })
            is Int -> addProperty(name, value)
            is Boolean -> addProperty(name, value)
        }
    }

    /**
     * "now" defaults to a fixed server time, and each named set becomes a JSON array under its own
     * name.
     */
    private fun bulk(vararg sets: Pair<String, List<JsonObject>>, now: String = "2026-01-02T03:04:05"): BulkModelFullData {
        val body = JsonObject().apply { addProperty("now", now) }
        sets.forEach { (name, items) -> body.add(name, JsonArray().apply { items.forEach(::add) }) }
        // Parsing with AppComponent.provideGson uses the app's own Gson setup, so field names and
        // dates are read as the handler would receive them.
        return AppComponent.provideGson().fromJson(body, BulkModelFullData::class.java)
    }

    /**
     * A new handler is made for every call, over App's insensitive key-value repository; data is
     * the bundle the handler may fill, empty by default.
     */
    private fun handle(action: String, response: Response<BulkModelFullData>, data: Bundle = Bundle()) =
        BulkResponseHandler(App.getInstance().insensitiveKeyValueRepository).handleBulkResponse(action, response, data)

    /**
     * A local host starts synced with no server id unless one is given; STATUS_UPDATED marks a
     * local change that has not been sent.
     */
    private fun addLocalHost(title: String, address: String, idOnServer: Long? = null, status: Int = BaseDBModel.STATUS_SYNCED) =
        holder.hostDBAdapter.addItem(HostDBModel(ContentValues().apply {
            put("title", title); put("address", address); put("id_on_server", idOnServer); put(BaseDBModel.STATUS, status)
        }))

    /**
     * Titles are the map keys, so two hosts with the same title collapse into one entry; the
     * second merge check lists rows instead for that reason.
     */
    private fun hosts() = holder.hostDBAdapter.getItemListWhichNotDeleted().associate { it.title to it.idOnServer }

    @Test
    fun firstMergeTakesInLocalCopiesDefaultMergeKeepsUnsentChangesAndSyncOffMergesNothing() {
        // "web" has the same label and address as server item 11, so the first merge is expected
        // to link it to that item instead of adding a copy.
        val web = addLocalHost("web", "10.0.0.1")
        // This row already carries server id 12 and an unsent local title, which the first merge
        // keeps over the server's "db".
        addLocalHost("db-edited", "10.0.0.2", 12, BaseDBModel.STATUS_UPDATED)
        val first = bulk("host_set" to listOf(item(11, "label" to "web", "address" to "10.0.0.1"),
            item(12, "label" to "db", "address" to "10.0.0.2")))
        assertEquals(200, handle("action_get_first_bulk", Response.success(first)))
        assertEquals(mapOf("web" to 11L, "db-edited" to 12L), hosts())
        assertEquals(11L, holder.hostDBAdapter.getItemByLocalId(web).idOnServer)
        // The stored time keeps the server's "now", with the ISO "T" replaced by a space.
        assertEquals("2026-01-02 03:04:05", App.getInstance().insensitiveKeyValueRepository.getString("Last Synced Time for bulk", null))

        addLocalHost("cache", "10.0.0.9")
        val next = bulk("host_set" to listOf(item(11, "label" to "web-renamed", "address" to "10.0.0.1"),
            item(12, "label" to "db", "address" to "10.0.0.2"), item(14, "label" to "cache", "address" to "10.0.0.9")))
        // In a default merge, server changes reach synced rows, so web becomes web-renamed, while
        // the updated db row keeps its title. The local "cache" with no server id is not linked to
        // item 14, so both rows exist.
        assertEquals(200, handle("action_full_sync", Response.success(next)))
        assertEquals(listOf("web-renamed" to 11L, "db-edited" to 12L, "cache" to null, "cache" to 14L),
            holder.hostDBAdapter.getItemListWhichNotDeleted().map { it.title to it.idOnServer })

        App.getInstance().setSyncEnabled(false)
        // With sync off the handler still answers 200 but adds no host, so the count stays at
        // four.
        assertEquals(200, handle("action_full_sync", Response.success(bulk("host_set" to listOf(item(15, "label" to "new"))))))
        assertEquals(4, holder.hostDBAdapter.getItemListWhichNotDeleted().size)
    }

    @Test
    fun withoutIdentitySyncOnlySharedKeysAndIdentitiesAndTheOnesInUse() {
        // Identity sync is turned off in the app_settings preferences, and commit() writes the
        // value before the handler runs.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            .edit().putBoolean("identity_sync_enabled", false).commit()
        // Trace: proxy 8 uses identity 5, which uses key 1, so both are kept. Identity 6 and key 2
        // are shared and kept. Identity 7 and its key 3 are private and unused, so both are
        // dropped. Identity 4 is kept for proxy 9 and has no key.
        val data = bulk(
            "ssh_key_set" to listOf(item(1, "label" to "proxy-key"), item(2, "label" to "team-key", "is_shared" to true),
                item(3, "label" to "own-key")),
            "identity_set" to listOf(item(5, "label" to "proxy-user", "ssh_key" to 1L, "local_id" to 50, "is_shared" to false),
                item(6, "label" to "team-user", "ssh_key" to 2L, "is_shared" to true),
                item(7, "label" to "own-user", "ssh_key" to 3L, "local_id" to 51, "is_shared" to false),
                item(4, "label" to "new-proxy-user", "is_shared" to false)),
            "proxy_set" to listOf(item(8, "address" to "proxy.example.com", "identity" to 5L),
                item(9, "address" to "jump.example.com", "identity" to 4L)))
        assertEquals(200, handle("action_full_sync", Response.success(data)))
        val keys = holder.sshKeyDBAdapter.getItemListWhichNotDeleted().associate { it.idOnServer to it.idInDatabase }
        assertEquals(setOf(1L, 2L), keys.keys)
        val identities = holder.identityDBAdapter.getItemListWhichNotDeleted().associate { it.idOnServer to it.sshKeyId }
        // sshKeyId holds the local database id of the key, so the expected values are taken from
        // the keys map rather than from server ids.
        assertEquals(mapOf(4L to null, 5L to keys[1L], 6L to keys[2L]), identities)
    }

    @Test
    fun refusedBulkCallKeepsItsErrorOrElseTheServerTime() {
        val json = "application/json".toMediaType()
        val message = "User does not have permission to create shared data."
        val data = Bundle()
        val refused = """{"code":"bad_request","message":"$message","now":"2026-02-03T04:05:06"}"""
        // A 400 body whose message is text is parsed into a BulkBadRequest and put into the bundle
        // under "bad_request_error_model".
        assertEquals(400, handle("action_full_sync", Response.error(400, refused.toResponseBody(json)), data))
        assertEquals(message, data.getParcelable<BulkBadRequest>("bad_request_error_model")!!.errorMessage)

        val other = Bundle()
        // When "message" is an array instead of text, no error model is stored, yet the handler
        // still records the body's "now" as the last sync time, in the same space-separated form.
        val odd = """{"message":["not","text"],"now":"2026-03-04T05:06:07"}"""
        assertEquals(400, handle("action_full_sync", Response.error(400, odd.toResponseBody(json)), other))
        assertNull(other.getParcelable<BulkBadRequest>("bad_request_error_model"))
        assertEquals("2026-03-04 05:06:07", App.getInstance().insensitiveKeyValueRepository.getString("Last Synced Time for bulk", null))
    }
}
