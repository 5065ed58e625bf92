/*
 * Converts SSH configs between the sync payload and database rows for the bulk merge in
 * BulkDataMergeService. Only the port and two references travel here. The proxy and the startup
 * snippet are turned between synced ids and local row ids through the adapters given to the
 * constructor, while the config's own rows go through sshConfigAdapter. Nothing is encrypted in
 * either direction.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData

/** Merges SSH configs, with their proxies and startup snippets (their identities come with the config-identity links). */
class BulkMergeSshConfigs(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    private val proxyAdapter: BaseDBAdapter<*>,
    private val snippetAdapter: BaseDBAdapter<*>,
    sshConfigAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") identityAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<SshConfigFullData>(remoteCipher, teamCipher, sshConfigAdapter) {
    override val deletedIds = DeleteSet::sshConfigs

    override val bulkSet = BulkModelFullData::sshConfigs

    override fun toContentValues(item: SshConfigFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // port may be null; ContentValues.put accepts a null Integer and leaves the column
            // null.
            put("port", item.port)
            put("proxy_id", localId(proxyAdapter, item.proxyId))
            put("startup_snippet_id", localId(snippetAdapter, item.startupSnippetId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SshConfigFullData().apply {
            // getAsInteger returns null for a null column, so a missing port stays missing.
            port = row.getAsInteger("port")
            proxyId = reference(proxyAdapter, row.getAsLong("proxy_id"))
            startupSnippetId = reference(snippetAdapter, row.getAsLong("startup_snippet_id"))
        }
}
