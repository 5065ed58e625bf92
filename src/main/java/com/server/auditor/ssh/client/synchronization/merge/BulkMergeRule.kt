package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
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
    override fun getDeletedIds(deleteSet: DeleteSet): List<Long> = deleteSet.pfRules

    override fun toContentValues(item: RuleFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("host_id", localId(hostAdapter, item.hostId))
            put("type", item.pfType)
            put("bound_address", cipher.decrypt(item.boundAddress))
            put("local_port", item.localPort)
            put("address", cipher.decrypt(item.address))
            put("remote_port", item.remotePort)
        }
}
