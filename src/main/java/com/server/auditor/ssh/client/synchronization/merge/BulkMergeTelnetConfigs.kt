/*
 * Converts telnet configs between the sync payload and database rows for the bulk merge in
 * BulkDataMergeService, which writes them through the adapter given to the constructor. Only the
 * port is carried in either direction, with no cipher use and no references to other tables.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData

/** Merges telnet configs (their identities come with the config-identity links). */
class BulkMergeTelnetConfigs(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    telnetConfigAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") identityAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<TelnetConfigFullData>(remoteCipher, teamCipher, telnetConfigAdapter) {
    override val deletedIds = DeleteSet::telnetConfigs

    override val bulkSet = BulkModelFullData::telnetConfigs

    override fun toContentValues(item: TelnetConfigFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            // A null port is stored as a null column value, and getAsInteger reads it back as
            // null, so an unset port survives the round trip.
            put("port", item.port)
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        TelnetConfigFullData().apply {
            port = row.getAsInteger("port")
        }
}
