/*
 * Converts multi-key objects to rows with a single label column and back. The label is decrypted
 * on merge and encrypted on upload.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData

/** Merges multi-keys. */
class BulkMergeMultiKeys(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    multiKeyAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<MultiKeyFullData>(remoteCipher, teamCipher, multiKeyAdapter) {
    /**
     * The server ids listed here are removed locally after the set is merged.
     */
    override val deletedIds = DeleteSet::multiKeys

    override val bulkSet = BulkModelFullData::multiKeySet

    /**
     * With only one column, the first merge after log-in turns any undeleted local multi-key that
     * has no server id and the same label into the account's object.
     */
    override fun toContentValues(item: MultiKeyFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("label", cipher.decrypt(item.label))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        MultiKeyFullData().apply {
            label = cipher.encrypt(row.getAsString("label"))
        }
}
