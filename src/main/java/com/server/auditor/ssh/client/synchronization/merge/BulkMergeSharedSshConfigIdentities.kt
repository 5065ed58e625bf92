/*
 * Converts the link between a shared SSH config and an identity into a row of two local ids, and
 * back. No field is encrypted, so the cipher is not used. Each side is found by its server id in
 * its own table.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData

/** Merges the identities of shared SSH configs. */
class BulkMergeSharedSshConfigIdentities(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    sharedSshConfigIdentityAdapter: BaseDBAdapter<*>,
    private val sshConfigAdapter: BaseDBAdapter<*>,
    private val identityAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<SharedSshConfigIdentityFullData>(remoteCipher, teamCipher, sharedSshConfigIdentityAdapter) {
    override val deletedIds = DeleteSet::sharedSshConfigIdentities

    override val bulkSet = BulkModelFullData::sharedSshConfigIdentitySet

    /**
     * On the first merge these two ids are the whole match, so a local link made before log-in
     * between the same config and identity becomes the account's object.
     */
    override fun toContentValues(item: SharedSshConfigIdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            put("identity_id", localId(identityAdapter, item.identityId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SharedSshConfigIdentityFullData().apply {
            sshConfigId = reference(sshConfigAdapter, row.getAsLong("ssh_config_id"))
            // Null when the identity row has no server id yet.
            identityId = reference(identityAdapter, row.getAsLong("identity_id"))
        }
}
