package com.server.auditor.ssh.client.app.passwords

import java.security.SecureRandom

/** Makes fresh random key material, such as the private value of a log-in session. */
class EncryptionKeyProvider {
    private val random = SecureRandom()

    fun generateKey(): ByteArray = ByteArray(32).also { random.nextBytes(it) }
}
