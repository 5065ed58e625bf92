/*
 * Converts tags between the encrypted sync payload and database rows for the bulk merge in
 * BulkDataMergeService. A tag carries only its text, which the cipher passed in decrypts into the
 * title column going in and encrypts from it coming out.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData

/** Merges tags. */
class BulkMergeTags(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    tagAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<TagFullData>(remoteCipher, teamCipher, tagAdapter) {
    override val deletedIds = DeleteSet::tags

    override val bulkSet = BulkModelFullData::tags

    override fun toContentValues(item: TagFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("title", cipher.decrypt(item.label))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        TagFullData().apply {
            // The payload calls this text label, while the table calls it title.
            label = cipher.encrypt(row.getAsString("title"))
        }
}
