package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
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
    override fun getDeletedIds(deleteSet: DeleteSet): List<Long> = deleteSet.sharedSshConfigIdentities

    override fun toContentValues(item: SharedSshConfigIdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            put("identity_id", localId(identityAdapter, item.identityId))
        }
}
