/*
 * Converts port-knocking objects to rows and back. The title and the expression go through the
 * cipher, and the host reference becomes the host row's local id.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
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
    override val deletedIds = DeleteSet::portKnockings

    override val bulkSet = BulkModelFullData::portKnockings

    override fun toContentValues(item: PortKnockingFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // An IllegalStateException thrown here is caught by merge, which reports it and skips
            // only this object.
            put("title", cipher.decrypt(item.label))
            put("expression", cipher.decrypt(item.expression))
            // If no host row has this server id yet, the row is stored with a null host_id.
            put("host_id", localId(hostAdapter, item.hostId))
        }

    /**
     * Upload sets id, localId, updatedAt and shared on the result after this returns.
     */
    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        PortKnockingFullData().apply {
            label = cipher.encrypt(row.getAsString("title"))
            expression = cipher.encrypt(row.getAsString("expression"))
            hostId = reference(hostAdapter, row.getAsLong("host_id"))
        }
}
