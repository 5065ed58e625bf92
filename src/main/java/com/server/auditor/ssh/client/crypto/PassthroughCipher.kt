package com.server.auditor.ssh.client.crypto

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The cipher of the account's own data: the key handed in (the account's encryption key) is used
 * as it is, for AES-256-CBC, and each value is authenticated with the account's HMAC key that
 * EncryptionParams derived at log-in. A value is the IV, the ciphertext and HMAC-SHA256 of both.
 */
class PassthroughCipher(private val params: EncryptionParams) : CipherWrapper.Cipher {
    private val random = SecureRandom()

    override fun encrypt(plain: ByteArray, key: ByteArray): ByteArray {
        val iv = ByteArray(16).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val data = iv + cipher.doFinal(plain)
        return data + mac(data)
    }

    override fun decrypt(sealed: ByteArray, key: ByteArray): ByteArray {
        if (sealed.size < 16 + 16 + 32) throw GeneralSecurityException("Value too short")
        val data = sealed.copyOfRange(0, sealed.size - 32)
        if (!MessageDigest.isEqual(mac(data), sealed.copyOfRange(sealed.size - 32, sealed.size))) {
            throw GeneralSecurityException("The value's HMAC does not match")
        }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, 16))
        return cipher.doFinal(data, 16, data.size - 16)
    }

    private fun mac(data: ByteArray): ByteArray {
        val hmacKey = params.getHmacKey() ?: throw GeneralSecurityException("No HMAC key")
        return Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(hmacKey, "HmacSHA256"))
            doFinal(data)
        }
    }
}
