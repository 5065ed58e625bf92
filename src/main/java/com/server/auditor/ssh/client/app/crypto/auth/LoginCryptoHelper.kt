package com.server.auditor.ssh.client.app.crypto.auth

import java.math.BigInteger
import java.security.MessageDigest

/**
 * The client side of the log-in handshake, SRP-6a (RFC 5054, 2048-bit group, SHA-256): the
 * server keeps only a verifier of the password, and each side proves that it knows its part
 * without the password or the verifier crossing the network.
 */
class LoginCryptoHelper {
    class ClientSession(val privateValue: BigInteger, val publicValue: BigInteger)

    /** The client's proof, and the proof the server must answer with. */
    class Proof(val clientProof: ByteArray, val expectedServerProof: ByteArray)

    fun createSession(privateKey: ByteArray): ClientSession {
        val a = BigInteger(1, privateKey)
        require(a.signum() > 0) { "empty private value" }
        return ClientSession(a, G.modPow(a, N))
    }

    /**
     * Null when the server's public value is one that would let it learn the session key
     * without knowing the verifier (B = 0 mod N, or u = 0).
     */
    fun computeProof(session: ClientSession, salt: ByteArray, serverPublic: BigInteger, secret: ByteArray): Proof? {
        if (serverPublic.mod(N).signum() == 0) return null
        val u = BigInteger(1, hash(pad(session.publicValue), pad(serverPublic)))
        if (u.signum() == 0) return null
        val x = privateKey(salt, secret)
        val base = serverPublic.subtract(K.multiply(G.modPow(x, N))).mod(N)
        val sessionKey = hash(pad(base.modPow(session.privateValue.add(u.multiply(x)), N)))
        val clientProof = hash(pad(session.publicValue), pad(serverPublic), sessionKey)
        return Proof(clientProof, hash(pad(session.publicValue), clientProof, sessionKey))
    }

    companion object {
        val N = BigInteger("AC6BDB41324A9A9BF166DE5E1389582FAF72B6651987EE07FC3192943DB56050" +
            "A37329CBB4A099ED8193E0757767A13DD52312AB4B03310DCD7F48A9DA04FD50" +
            "E8083969EDB767B0CF6095179A163AB3661A05FBD5FAAAE82918A9962F0B93B8" +
            "55F97993EC975EEAA80D740ADBF4FF747359D041D5C33EA71D281E446B14773B" +
            "CA97B43A23FB801676BD207A436C6481F1D2B9078717461A5B9D32E688F87748" +
            "544523B524B0D57D5EA77A2775D2ECFA032CFBDBF52FB3786160279004E57AE6" +
            "AF874E7303CE53299CCC041C7BC308D82A5698F3A8D0C38271AE35F8E9DBFBB6" +
            "94B5C803D89F7AE435DE236D525F54759B65E372FCD68EF20FA7111F9E4AFF73", 16)
        val G: BigInteger = BigInteger.valueOf(2)
        private val K = BigInteger(1, hash(pad(N), pad(G)))

        /** x = H(salt | secret), where secret is the password stretched with the salt. */
        fun privateKey(salt: ByteArray, secret: ByteArray) = BigInteger(1, hash(salt, secret))

        fun verifier(salt: ByteArray, secret: ByteArray): BigInteger = G.modPow(privateKey(salt, secret), N)

        private fun pad(value: BigInteger): ByteArray {
            val bytes = value.toByteArray()
            val padded = ByteArray(256)
            val length = minOf(bytes.size, 256)
            System.arraycopy(bytes, bytes.size - length, padded, 256 - length, length)
            return padded
        }

        private fun hash(vararg parts: ByteArray): ByteArray {
            val digest = MessageDigest.getInstance("SHA-256")
            parts.forEach { digest.update(it) }
            return digest.digest()
        }
    }
}
