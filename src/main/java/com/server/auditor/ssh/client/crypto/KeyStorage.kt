package com.server.auditor.ssh.client.crypto

import com.server.auditor.ssh.client.crypto.storage.SecureStorage

/** Tells when every key that a key generation is expected to store is in the secure storage. */
class KeyStorage(private val storage: SecureStorage) {
    enum class KeyType(val storageName: String) {
        HMAC("account_hmac_key"),
        ENCRIPTION("account_encryption_key"),
    }

    private val expectedKeys = mutableSetOf<KeyType>()

    fun addExpectedKey(type: KeyType) {
        expectedKeys.add(type)
    }

    fun allKeysStored(): Boolean = expectedKeys.all { storage.getByteArray(it.storageName, null) != null }
}
