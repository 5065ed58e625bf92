package com.server.auditor.ssh.client.keymanager

import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.KeyPair
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.valmenex.terminal.transport.ssh.keys.KeysType
import java.io.ByteArrayOutputStream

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
        }
    }

    private fun jschType() = when (keyType) {
        KeysType.RSA -> KeyPair.RSA
        KeysType.DSA -> KeyPair.DSA
        KeysType.ECDSA -> KeyPair.ECDSA
        KeysType.ED25519 -> KeyPair.ED25519
    }
}
