/*
 * Converts snippet-host links between the sync payload and database rows for the generic bulk
 * merge in BulkDataMergeService, which works on the adapter given to the constructor. The two
 * property references pick out the snippet-host lists of the payload and of its deleted ids. Each
 * link's two ends are turned between synced ids and local row ids.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData

/** Merges the hosts that snippets run on. */
class BulkMergeSnippetHosts(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    snippetHostAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<SnippetHostFullData>(remoteCipher, teamCipher, snippetHostAdapter) {
    override val deletedIds = DeleteSet::snippetHosts

    override val bulkSet = BulkModelFullData::snippetHosts

    override fun toContentValues(item: SnippetHostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // Both adapters are fetched from AppHolder on each call rather than passed to the
            // constructor.
            put("snippet_id", localId(AppHolder.getInstance().snippetDBAdapter, item.snippetId))
            put("host_id", localId(AppHolder.getInstance().hostDBAdapter, item.hostId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SnippetHostFullData().apply {
            snippetId = reference(AppHolder.getInstance().snippetDBAdapter, row.getAsLong("snippet_id"))
            hostId = reference(AppHolder.getInstance().hostDBAdapter, row.getAsLong("host_id"))
        }
}
