/*
 * Turns each jump-host object into a chain-host row and back. The SSH config reference becomes a
 * local row id, and the host list becomes a comma-separated text of local host ids. No field is
 * encrypted, so the cipher goes unused.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData

/** Merges the jump hosts of SSH configs. */
class BulkMergeChainHosts(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    chainHostAdapter: BaseDBAdapter<*>,
    private val sshConfigAdapter: BaseDBAdapter<*>,
    private val hostAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<ChainHostFullData>(remoteCipher, teamCipher, chainHostAdapter) {
    override val deletedIds = DeleteSet::chainHosts

    override val bulkSet = BulkModelFullData::chainHosts

    /**
     * Only these two columns are compared on the first merge after log-in when looking for a
     * matching local row.
     */
    override fun toContentValues(item: ChainHostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            // Server ids 7 and 9 whose rows have local ids 3 and 5 give "3,5"; with 9 not stored
            // yet, it is dropped and the text is "3".
            put("host_ids", item.hostIds.orEmpty().mapNotNull { localId(hostAdapter, it) }.joinToString(","))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        ChainHostFullData().apply {
            sshConfigId = reference(sshConfigAdapter, row.getAsLong("ssh_config_id"))
            // An empty text splits into one empty piece, which the filter drops, so there are no
            // hosts; a local host without a server id is left out.
            hostIds = row.getAsString("host_ids").orEmpty().split(",").filter { it.isNotEmpty() }.mapNotNull { reference(hostAdapter, it.toLong()) }
        }
}
