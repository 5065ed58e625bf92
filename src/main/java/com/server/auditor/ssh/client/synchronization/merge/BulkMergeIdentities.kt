/*
 * Converts identity objects to identity rows and back. The title, username and password pass
 * through the cipher, and the SSH key reference is swapped with the key row's local id. The cipher
 * is the team's for shared objects and the account's otherwise, as the base class picks it.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData

/** Merges identities, with their SSH keys. */
class BulkMergeIdentities(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    private val sshKeyAdapter: BaseDBAdapter<*>,
    identityAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<IdentityFullData>(remoteCipher, teamCipher, identityAdapter) {
    override val deletedIds = DeleteSet::sshIdentities

    override val bulkSet = BulkModelFullData::sshIdentities

    override fun toContentValues(item: IdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("title", cipher.decrypt(item.label))
            put("username", cipher.decrypt(item.username))
            put("password", cipher.decrypt(item.password))
            // Null when the key's server id matches no local row, so the identity is stored
            // without a key.
            put("ssh_key_id", localId(sshKeyAdapter, item.sshKeyId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        IdentityFullData().apply {
            label = cipher.encrypt(row.getAsString("title"))
            username = cipher.encrypt(row.getAsString("username"))
            password = cipher.encrypt(row.getAsString("password"))
            // A key row that has no server id yet gives a null reference.
            sshKeyId = reference(sshKeyAdapter, row.getAsLong("ssh_key_id"))
        }
}
