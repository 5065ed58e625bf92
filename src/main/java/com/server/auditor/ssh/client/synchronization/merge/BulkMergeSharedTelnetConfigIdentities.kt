package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData

/** Merges the identities of shared telnet configs. */
class BulkMergeSharedTelnetConfigIdentities(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    sharedTelnetConfigIdentityAdapter: BaseDBAdapter<*>,
    private val telnetConfigAdapter: BaseDBAdapter<*>,
    private val identityAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<SharedTelnetConfigIdentityFullData>(remoteCipher, teamCipher, sharedTelnetConfigIdentityAdapter) {
    override fun getDeletedIds(deleteSet: DeleteSet): List<Long> = deleteSet.sharedTelnetConfigIdentities

    override fun toContentValues(item: SharedTelnetConfigIdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("telnet_config_id", localId(telnetConfigAdapter, item.telnetConfigId))
            put("identity_id", localId(identityAdapter, item.identityId))
        }
}
