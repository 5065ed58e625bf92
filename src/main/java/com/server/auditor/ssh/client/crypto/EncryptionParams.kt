package com.server.auditor.ssh.client.crypto

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.callbacks.OnKeyStoredListener
import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import java.security.GeneralSecurityException

/**
 * Derives the account's two keys from its password and the salts of its API key, the one that
 * encrypts its data and the one that authenticates it, and stores them in the secure storage.
 */
class EncryptionParams(
    private val encoder: PasswordEncoder = PasswordEncoder(),
    private val storage: SecureStorage = App.getInstance().keyValueStorage,
) {
    interface ErrorCallback {
        fun onError(message: String)
    }

    /** Drops the keys of an earlier account first, so that only keys of this one are reported. */
    fun generateNewKeys(apiKey: ApiKey, password: ByteArray, listener: OnKeyStoredListener, errorCallback: ErrorCallback) {
        KeyStorage.KeyType.values().forEach { storage.remove(it.storageName) }
        generateKeys(apiKey, password, listener, errorCallback)
    }

    fun generateKeys(apiKey: ApiKey, password: ByteArray, listener: OnKeyStoredListener, errorCallback: ErrorCallback) {
        try {
            store(KeyStorage.KeyType.HMAC, password, apiKey.hmacSalt, listener)
            store(KeyStorage.KeyType.ENCRIPTION, password, apiKey.salt, listener)
        } catch (e: GeneralSecurityException) {
            errorCallback.onError(e.message ?: e.toString())
        } catch (e: RuntimeException) {
            errorCallback.onError(e.message ?: e.toString())
        }
    }

    /** The account's HMAC key stored at log-in, or null while none is stored. */
    fun getHmacKey(): ByteArray? = storage.getByteArray(KeyStorage.KeyType.HMAC.storageName, null)

    private fun store(type: KeyStorage.KeyType, password: ByteArray, salt: String?, listener: OnKeyStoredListener) {
        requireNotNull(salt) { "The API key has no salt for the ${type.name} key" }
        val key = encoder.encode(password, salt.toByteArray())
        storage.putByteArray(type.storageName, key)
        key.fill(0)
        listener.onKeyStored()
    }
}
