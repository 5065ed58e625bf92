/*
 * Converts port-forwarding rule objects to rows and back. The bound address and the target address
 * go through the cipher, while the type and both ports are copied as plain values. The host
 * reference is swapped with the host row's local id.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData

/** Merges port-forwarding rules, with their hosts. */
class BulkMergeRule(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    private val hostAdapter: BaseDBAdapter<*>,
    ruleAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<RuleFullData>(remoteCipher, teamCipher, ruleAdapter) {
    override val deletedIds = DeleteSet::pfRules

    override val bulkSet = BulkModelFullData::pfRules

    override fun toContentValues(item: RuleFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // Null unless a host row with that server id exists at the moment this rule is merged.
            put("host_id", localId(hostAdapter, item.hostId))
            put("type", item.pfType)
            put("bound_address", cipher.decrypt(item.boundAddress))
            // The ports stay plain integers, so a null port puts a null value in the column.
            put("local_port", item.localPort)
            put("address", cipher.decrypt(item.address))
            put("remote_port", item.remotePort)
        }

    /**
     * Mirrors toContentValues column by column, so a rule that is uploaded and merged back lands
     * in the same columns.
     */
    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        RuleFullData().apply {
            hostId = reference(hostAdapter, row.getAsLong("host_id"))
            pfType = row.getAsString("type")
            boundAddress = cipher.encrypt(row.getAsString("bound_address"))
            localPort = row.getAsInteger("local_port")
            address = cipher.encrypt(row.getAsString("address"))
            remotePort = row.getAsInteger("remote_port")
        }
}
