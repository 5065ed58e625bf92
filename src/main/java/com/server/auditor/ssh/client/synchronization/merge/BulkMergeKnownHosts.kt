/*
 * Converts known-host objects to rows and back. The hostname and the public key are decrypted on
 * merge and encrypted on upload; no references are involved.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData

/** Merges known hosts. */
class BulkMergeKnownHosts(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    knownHostAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<KnownHostFullData>(remoteCipher, teamCipher, knownHostAdapter) {
    override val deletedIds = DeleteSet::knownHosts

    override val bulkSet = BulkModelFullData::knownHosts

    /**
     * Both columns take part in the first-merge match, so a known host saved before log-in with
     * the same hostname and key becomes the account's object instead of a copy.
     */
    override fun toContentValues(item: KnownHostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("hostname", cipher.decrypt(item.hostname))
            put("public_key", cipher.decrypt(item.publicKey))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        KnownHostFullData().apply {
            hostname = cipher.encrypt(row.getAsString("hostname"))
            publicKey = cipher.encrypt(row.getAsString("public_key"))
        }
}
