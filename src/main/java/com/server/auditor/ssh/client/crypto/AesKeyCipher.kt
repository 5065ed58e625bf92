package com.server.auditor.ssh.client.crypto

import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The cipher of data shared with a team: AES-256-GCM under the team's AES key alone. A value is the
 * 12-byte nonce followed by the ciphertext and its tag. It needs none of the account's derived keys.
 */
class AesKeyCipher(@Suppress("UNUSED_PARAMETER") params: EncryptionParams) : CipherWrapper.Cipher {
    private val random = SecureRandom()

    override fun encrypt(plain: ByteArray, key: ByteArray): ByteArray {
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        return nonce + cipher.doFinal(plain)
    }

    override fun decrypt(sealed: ByteArray, key: ByteArray): ByteArray {
        if (sealed.size < 12 + 16) throw GeneralSecurityException("Value too short")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
        return cipher.doFinal(sealed, 12, sealed.size - 12)
    }
}
