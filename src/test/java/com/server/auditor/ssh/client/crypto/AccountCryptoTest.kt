/*
 * Exercises the account's secret storage, the derivation of account keys from a password and
 * salts, and the password strength callbacks. The first two tests share the application's
 * key-value storage. The storage test reads it back through a SecureStorage reopened on the
 * "secure_key_value" preferences and through that preferences file directly. The strength test
 * records callback names through a dynamic proxy.
 */
package com.server.auditor.ssh.client.crypto

import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.callbacks.OnKeyStoredListener
import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.security.PasswordStrengthChecker
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AccountCryptoTest {
    private val storage = App.getInstance().keyValueStorage

    @Test
    fun secureStorageKeepsValuesEncryptedAndBoundToTheirName() {
        storage.putByteArray("entry", "secret value".toByteArray())
        assertEquals("secret value", String(storage.getByteArray("entry", null)))
        // a second instance over the same files reads it back with the kept key
        val reopened = SecureStorage(RuntimeEnvironment.getApplication(), "secure_key_value")
        assertEquals("secret value", String(reopened.getByteArray("entry", null)))
        val files = RuntimeEnvironment.getApplication().getSharedPreferences("secure_key_value", 0)
        // The raw preference string must not contain the plaintext, which shows that the value is
        // not stored as given.
        assertFalse(files.getString("entry", "")!!.contains("secret"))
        // a value copied under another name does not decrypt
        files.edit().putString("other", files.getString("entry", null)).commit()
        // The stored ciphertext, copied under another key, gives null, so decryption depends on
        // the entry's name.
        assertNull(storage.getByteArray("other", null))
        storage.remove("entry")
        assertNull(storage.getByteArray("entry", null))
    }

    @Test
    fun accountKeysAreDerivedFromThePasswordAndEachSalt() {
        val stored = mutableListOf<String>()
        val listener = OnKeyStoredListener { stored.add("key") }
        // Both key types are registered as expected, so allKeysStored can be checked once
        // derivation has written them into the same storage.
        val keyStorage = KeyStorage(storage).apply {
            addExpectedKey(KeyStorage.KeyType.HMAC)
            addExpectedKey(KeyStorage.KeyType.ENCRIPTION)
        }
        val params = EncryptionParams(PasswordEncoder(1000), storage)
        // Any error reported during derivation fails the test at once by throwing.
        val error = object : EncryptionParams.ErrorCallback {
            override fun onError(message: String) = throw AssertionError(message)
        }
        // The listener adds one entry per call, so the size of 2 below means it was told twice,
        // once for each expected key.
        params.generateNewKeys(ApiKey("a@example.com", "k", "salt-1", "salt-2"), "70617373".toByteArray(), listener, error)
        assertEquals(2, stored.size)
        assertTrue(keyStorage.allKeysStored())
        val encryptionKey = storage.getByteArray(KeyStorage.KeyType.ENCRIPTION.storageName, null)
        val hmacKey = storage.getByteArray(KeyStorage.KeyType.HMAC.storageName, null)
        // The encryption key must equal the encoder applied to the password bytes with the first
        // salt. A change of salt order or of the encoder argument breaks this assertion.
        assertArrayEquals(PasswordEncoder(1000).encode("70617373".toByteArray(), "salt-1".toByteArray()), encryptionKey)
        assertFalse(encryptionKey.contentEquals(hmacKey))
        // encryptionKey still holds the earlier bytes, and generating keys from other password
        // bytes must replace the stored key.
        params.generateKeys(ApiKey("a@example.com", "k", "salt-1", "salt-2"), "70617374".toByteArray(), listener, error)
        assertFalse(encryptionKey.contentEquals(storage.getByteArray(KeyStorage.KeyType.ENCRIPTION.storageName, null)))
    }

    @Test
    fun passwordStrengthDecidesTheRequiredScore() {
        val calls = mutableListOf<String>()
        // onScoreUpdated is recorded together with its score, and every other callback by name
        // alone, so order and value compare as strings.
        val checker = PasswordStrengthChecker(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PasswordStrengthChecker.AuthCallback::class.java)) { _, method, args ->
            calls.add(if (method.name == "onScoreUpdated") "score " + (args[0] as Strength).score else method.name); null
        } as PasswordStrengthChecker.AuthCallback)
        checker.checkStrength(HexCodec.toBytes(HexCodec.toHexChars("password".toByteArray())))
        assertEquals("onWeakScore", calls.last())
        calls.clear()
        checker.checkStrength(HexCodec.toBytes(HexCodec.toHexChars("vintage-Lamp-orbit-47-canal".toByteArray())))
        // For the strong password the whole sequence is fixed: score, warning, suggestions, then
        // the required-score callback. For the weak one only the last call is checked.
        assertEquals(listOf("score 4", "onWarningUpdated", "onSuggestionsUpdated", "onMatchRequiredScore"), calls)
    }
}
