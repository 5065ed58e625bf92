package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.portknocking.PortKnockingFullData

/** Merges port-knocking sequences, with their hosts. */
class BulkMergePortKnockings(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    portKnockingAdapter: BaseDBAdapter<*>,
    private val hostAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<PortKnockingFullData>(remoteCipher, teamCipher, portKnockingAdapter) {
    override fun getDeletedIds(deleteSet: DeleteSet): List<Long> = deleteSet.portKnockings

    override fun toContentValues(item: PortKnockingFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("title", cipher.decrypt(item.label))
            put("expression", cipher.decrypt(item.expression))
            put("host_id", localId(hostAdapter, item.hostId))
        }
}
