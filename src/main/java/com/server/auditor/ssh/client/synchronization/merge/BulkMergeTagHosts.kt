package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData

/** Merges tags put on hosts. */
class BulkMergeTagHosts(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    tagHostAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<TagHostFullData>(remoteCipher, teamCipher, tagHostAdapter) {
    override fun getDeletedIds(deleteSet: DeleteSet): List<Long> = deleteSet.tagHosts

    override fun toContentValues(item: TagHostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("tag_id", localId(AppHolder.getInstance().tagDBAdapter, item.tagId))
            put("host_id", localId(AppHolder.getInstance().hostDBAdapter, item.hostId))
        }
}
