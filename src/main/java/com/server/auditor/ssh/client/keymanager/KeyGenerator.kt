package com.server.auditor.ssh.client.keymanager

import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.KeyPair
import com.jcraft.jsch.KeyPairGenDSA
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.valmenex.terminal.transport.ssh.keys.KeysType
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.DSAPrivateKey
import java.security.interfaces.DSAPublicKey
import java.security.spec.DSAParameterSpec

/**
 * Makes an SSH key pair of the given type and size and stores it in the local database under the
 * title, replacing the key that already has that title. The private key is encrypted with the
 * passphrase when there is one: ED25519 keys in the OpenSSH format with the given bcrypt rounds,
 * the others in the PEM format. The passphrase itself is stored only when savePassphrase is set.
 */
class KeyGenerator(
    private val title: String,
    private val passphrase: String?,
    private val keySize: Int,
    private val keyType: KeysType,
    private val rounds: Int,
    private val savePassphrase: Boolean
) {

    /** False when the library can't make or write a key of this type and size. */
    fun generate(): Boolean {
        val privateKey = ByteArrayOutputStream()
        val publicKey = ByteArrayOutputStream()
        val secret = passphrase?.takeIf { it.isNotEmpty() }?.toByteArray()
        try {
            val keyPair = KeyPair.genKeyPair(JSch(), jschType(), keySize)
            if (keyType == KeysType.ED25519) {
                keyPair.writeOpenSSHv1PrivateKey(privateKey, secret, rounds)
            } else {
                keyPair.writePrivateKey(privateKey, secret)
            }
            keyPair.writePublicKey(publicKey, title)
            keyPair.dispose()
        } catch (e: JSchException) {
            return false
        }

        val key = SshKeyDBModel(
            title,
            if (savePassphrase && secret != null) passphrase else null,
            privateKey.toString(),
            publicKey.toString().trim()
        )
        val adapter = AppHolder.getInstance().getSshKeyDBAdapter()
        val existing = adapter.getItemByLabel(title)
        if (existing == null) {
            adapter.postItem(key)
        } else {
            key.setIdInDatabase(existing.idInDatabase)
            key.idOnServer = existing.idOnServer
            adapter.putItem(key)
        }
        return true
    }

    companion object {
        init {
            JSch.setConfig("keypairgen.eddsa", "com.jcraft.jsch.bc.KeyPairGenEdDSA")
            JSch.setConfig("keypairgen.dsa", DsaKeyPairGen::class.java.name)
        }
    }

    private fun jschType() = when (keyType) {
        KeysType.RSA -> KeyPair.RSA
        KeysType.DSA -> KeyPair.DSA
        KeysType.ECDSA -> KeyPair.ECDSA
        KeysType.ED25519 -> KeyPair.ED25519
    }
}

/**
 * JSch's DSA key maker (keypairgen.dsa), with Bouncy Castle. An SSH DSA signature (ssh-dss) is
 * SHA-1 with a 160-bit q, which the groups of the JDK and of Bouncy Castle have only up to 1024
 * bits, so a larger one is searched here: a 160-bit prime q, a prime p = 2kq + 1 of the size, and
 * the generator g = h^((p-1)/q) mod p.
 */
class DsaKeyPairGen : KeyPairGenDSA {
    private lateinit var privateKey: DSAPrivateKey
    private lateinit var publicKey: DSAPublicKey

    override fun init(keySize: Int) {
        val generator = KeyPairGenerator.getInstance("DSA", BouncyCastleProvider())
        if (keySize > 1024) generator.initialize(group(keySize)) else generator.initialize(keySize)
        val pair = generator.generateKeyPair()
        privateKey = pair.private as DSAPrivateKey
        publicKey = pair.public as DSAPublicKey
    }

    override fun getX(): ByteArray = privateKey.x.toByteArray()
    override fun getY(): ByteArray = publicKey.y.toByteArray()
    override fun getP(): ByteArray = publicKey.params.p.toByteArray()
    override fun getQ(): ByteArray = publicKey.params.q.toByteArray()
    override fun getG(): ByteArray = publicKey.params.g.toByteArray()

    private fun group(size: Int): DSAParameterSpec {
        val random = SecureRandom()
        val q = BigInteger.probablePrime(160, random)
        val step = q.shiftLeft(1)
        var p: BigInteger
        do {
            val x = BigInteger(size, random).setBit(size - 1)
            p = x - x.mod(step) + BigInteger.ONE
        } while (p.bitLength() != size || p.gcd(SMALL_PRIMES) != BigInteger.ONE || !p.isProbablePrime(80))
        val exponent = (p - BigInteger.ONE) / q
        val g = generateSequence(BigInteger.TWO) { it + BigInteger.ONE }.map { it.modPow(exponent, p) }
            .first { it != BigInteger.ONE }
        return DSAParameterSpec(p, q, g)
    }

    private companion object {
        /** The odd primes below 2^14: a candidate p that shares none of them is worth a primality test. */
        val SMALL_PRIMES: BigInteger = (3 until 16384 step 2).map { it.toBigInteger() }
            .filter { it.isProbablePrime(30) }.fold(BigInteger.ONE, BigInteger::multiply)
    }
}
