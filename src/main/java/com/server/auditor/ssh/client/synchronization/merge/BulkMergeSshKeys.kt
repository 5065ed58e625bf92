/*
 * Converts SSH keys between the encrypted sync payload and database rows for the bulk merge in
 * BulkDataMergeService. Each of the four text fields is decrypted with the cipher passed in before
 * it is stored. It is encrypted again with that cipher when a row is turned back into payload
 * data, so the label, passphrase and both keys travel encrypted.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData

/** Merges SSH keys. */
class BulkMergeSshKeys(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    sshKeyAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<SshKeyFullData>(remoteCipher, teamCipher, sshKeyAdapter) {
    override val deletedIds = DeleteSet::sshKeys

    override val bulkSet = BulkModelFullData::sshKeys

    override fun toContentValues(item: SshKeyFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("label", cipher.decrypt(item.label))
            put("passphrase", cipher.decrypt(item.passphrase))
            put("private_key", cipher.decrypt(item.privateKey))
            put("public_key", cipher.decrypt(item.publicKey))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SshKeyFullData().apply {
            // Column names differ from payload names only in case style: privateKey maps to
            // private_key, and publicKey maps to public_key.
            label = cipher.encrypt(row.getAsString("label"))
            passphrase = cipher.encrypt(row.getAsString("passphrase"))
            privateKey = cipher.encrypt(row.getAsString("private_key"))
            publicKey = cipher.encrypt(row.getAsString("public_key"))
        }
}
