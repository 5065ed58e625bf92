/*
 * Converts links between telnet configs and identities for the bulk merge in BulkDataMergeService,
 * which writes them through the link adapter passed first. The telnet config and identity adapters
 * are given to the constructor and turn each end of a link between its synced id and a local row
 * id. A link carries no text, so nothing is encrypted.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData

/** Merges the identities of telnet configs. */
class BulkMergeTelnetConfigIdentities(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    telnetConfigIdentityAdapter: BaseDBAdapter<*>,
    private val telnetConfigAdapter: BaseDBAdapter<*>,
    private val identityAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<TelnetConfigIdentityFullData>(remoteCipher, teamCipher, telnetConfigIdentityAdapter) {
    override val deletedIds = DeleteSet::telnetConfigIdentities

    /**
     * The payload list is named telnetConfigIdentitySet, while the deleted ids list is named
     * telnetConfigIdentities.
     */
    override val bulkSet = BulkModelFullData::telnetConfigIdentitySet

    override fun toContentValues(item: TelnetConfigIdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("telnet_config_id", localId(telnetConfigAdapter, item.telnetConfigId))
            put("identity_id", localId(identityAdapter, item.identityId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        TelnetConfigIdentityFullData().apply {
            telnetConfigId = reference(telnetConfigAdapter, row.getAsLong("telnet_config_id"))
            identityId = reference(identityAdapter, row.getAsLong("identity_id"))
        }
}
