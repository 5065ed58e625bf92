package com.server.auditor.ssh.client.app.passwords

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stretches a password with a salt into a 32-byte secret: PBKDF2 with HMAC-SHA256 (RFC 8018),
 * one block, on the password's bytes as they are.
 */
class PasswordEncoder(private val iterations: Int = 100_000) {
    fun encode(password: ByteArray, salt: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(if (password.isEmpty()) ByteArray(1) else password, "HmacSHA256"))
        mac.update(salt)
        var block = mac.doFinal(byteArrayOf(0, 0, 0, 1))
        val result = block.copyOf()
        repeat(iterations - 1) {
            block = mac.doFinal(block)
            for (i in result.indices) result[i] = (result[i].toInt() xor block[i].toInt()).toByte()
        }
        return result
    }
}
