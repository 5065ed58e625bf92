/*
 * Converts the link between a shared telnet config and an identity into a row holding both local
 * ids, and back again. The cipher is never applied, since the object carries only references, each
 * resolved through its own table.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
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
    override val deletedIds = DeleteSet::sharedTelnetConfigIdentities

    override val bulkSet = BulkModelFullData::sharedTelnetConfigIdentitySet

    override fun toContentValues(item: SharedTelnetConfigIdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // Null when no telnet config row has this server id, in which case the link is stored
            // with no config.
            put("telnet_config_id", localId(telnetConfigAdapter, item.telnetConfigId))
            put("identity_id", localId(identityAdapter, item.identityId))
        }

    /**
     * On upload, a side whose row lacks a server id becomes a null reference, not a local id.
     */
    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SharedTelnetConfigIdentityFullData().apply {
            telnetConfigId = reference(telnetConfigAdapter, row.getAsLong("telnet_config_id"))
            identityId = reference(identityAdapter, row.getAsLong("identity_id"))
        }
}
