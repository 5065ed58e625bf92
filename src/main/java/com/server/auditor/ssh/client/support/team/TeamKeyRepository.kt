package com.server.auditor.ssh.client.support.team

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.crypto.EncryptionParams
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.crypto.PassthroughCipher

/**
 * The key of the data shared in the account's team, kept in the secure storage. The account API
 * keeps it encrypted with the account's key, as the device that made the team sent it, and hands
 * it to each log-in, which keeps it that way until the account's keys exist.
 */
class TeamKeyRepository {
    private val storage = App.getInstance().keyValueStorage

    fun clear() = storage.remove("team_encryption_key")

    /** The team's key as the account API keeps it: its hex, encrypted with the account's key. */
    fun encrypt(key: ByteArray): String? = accountCipher().encrypt(HexCodec.encode(key))

    /** Keeps the encrypted key that a log-in handed over, until decryptKept. */
    fun keepEncrypted(encrypted: String) = storage.putByteArray("team_encryption_key_encrypted", encrypted.toByteArray())

    /** With the account's keys made, the kept key becomes the team's key (one that does not decrypt is dropped). */
    fun decryptKept() {
        val encrypted = storage.getByteArray("team_encryption_key_encrypted", null) ?: return
        storage.remove("team_encryption_key_encrypted")
        val hex = try { accountCipher().decrypt(String(encrypted)) } catch (e: IllegalStateException) { null } ?: return
        storage.putByteArray("team_encryption_key", HexCodec.decode(hex.toByteArray()))
    }

    private fun accountCipher() = CipherWrapper(PassthroughCipher(EncryptionParams()), App.getInstance().remoteEncryptionKey)
}
