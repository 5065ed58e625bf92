package com.server.auditor.ssh.client.app.crypto.auth

import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.HexCodec
import java.security.SecureRandom

/**
 * Makes what a new account hands the account API instead of its password: the log-in salt and
 * password verifier, and the two salts from which the account's keys are derived later.
 */
class SignUpCryptoHelper {
    private val random = SecureRandom()

    class SignUpData(val srpSalt: String, val verifier: String, val salt: String, val hmacSalt: String)

    fun createSignUpData(password: ByteArray, encoder: PasswordEncoder): SignUpData {
        val srpSalt = randomBytes()
        val secret = encoder.encode(password, srpSalt)
        val verifier = LoginCryptoHelper.verifier(srpSalt, secret)
        secret.fill(0)
        return SignUpData(HexCodec.encode(srpSalt), verifier.toString(16),
            HexCodec.encode(randomBytes()), HexCodec.encode(randomBytes()))
    }

    private fun randomBytes() = ByteArray(32).also { random.nextBytes(it) }
}
