package com.server.auditor.ssh.client.crypto

import android.util.Base64

/**
 * One cipher with the key it uses: encrypts a field's text into Base64, and decrypts it back. Without
 * a key (no account logged in, or no team) nothing can be decrypted.
 */
class CipherWrapper(private val cipher: Cipher, private val key: ByteArray?) {
    interface Cipher {
        fun encrypt(plain: ByteArray, key: ByteArray): ByteArray
        fun decrypt(sealed: ByteArray, key: ByteArray): ByteArray
    }

    fun encrypt(text: String?): String? = text?.let {
        Base64.encodeToString(cipher.encrypt(it.toByteArray(), requireKey()), Base64.NO_WRAP)
    }

    /** Throws IllegalStateException when there is no key or the text was not encrypted under it. */
    fun decrypt(text: String?): String? = text?.let {
        try {
            String(cipher.decrypt(Base64.decode(it, Base64.NO_WRAP), requireKey()))
        } catch (e: java.security.GeneralSecurityException) {
            throw IllegalStateException("A field does not decrypt with this key", e)
        } catch (e: IllegalArgumentException) {
            throw IllegalStateException("A field is not encrypted", e)
        }
    }

    private fun requireKey(): ByteArray = checkNotNull(key) { "No key to decrypt with" }
}
