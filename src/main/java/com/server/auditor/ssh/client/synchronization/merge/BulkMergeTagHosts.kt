/*
 * Converts tag-host links between the sync payload and database rows for the bulk merge in
 * BulkDataMergeService, which writes them through the adapter given to the constructor. The two
 * property references choose the tag-host lists of the payload and of its deleted ids. The tag and
 * host ends of each link are turned between synced ids and local row ids.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData

/** Merges tags put on hosts. */
class BulkMergeTagHosts(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    tagHostAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<TagHostFullData>(remoteCipher, teamCipher, tagHostAdapter) {
    override val deletedIds = DeleteSet::tagHosts

    override val bulkSet = BulkModelFullData::tagHosts

    override fun toContentValues(item: TagHostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // The tag and host adapters come from AppHolder on each call.
            put("tag_id", localId(AppHolder.getInstance().tagDBAdapter, item.tagId))
            put("host_id", localId(AppHolder.getInstance().hostDBAdapter, item.hostId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        TagHostFullData().apply {
            tagId = reference(AppHolder.getInstance().tagDBAdapter, row.getAsLong("tag_id"))
            hostId = reference(AppHolder.getInstance().hostDBAdapter, row.getAsLong("host_id"))
        }
}
