/*
 * Converts snippets between the encrypted sync payload and database rows for the bulk merge in
 * BulkDataMergeService. The cipher passed in decrypts the label and script on the way in and
 * encrypts the title and expression on the way out. The columns therefore hold decrypted text and
 * the payload holds ciphertext.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData

/** Merges snippets. */
class BulkMergeSnippets(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    snippetAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<SnippetFullData>(remoteCipher, teamCipher, snippetAdapter) {
    override val deletedIds = DeleteSet::snippets

    override val bulkSet = BulkModelFullData::snippets

    override fun toContentValues(item: SnippetFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("title", cipher.decrypt(item.label))
            put("expression", cipher.decrypt(item.script))
            // closeAfterRun may be null; comparing it with true stores false for null as well as
            // for false.
            put("close_after_run_default", item.closeAfterRun == true)
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SnippetFullData().apply {
            label = cipher.encrypt(row.getAsString("title"))
            script = cipher.encrypt(row.getAsString("expression"))
            // getAsBoolean reads the stored value back, so a payload null comes out as false after
            // one round trip.
            closeAfterRun = row.getAsBoolean("close_after_run_default")
        }
}
