/*
 * Converts proxy objects to rows and back. Only the address is encrypted; the type and the port
 * are stored and sent as plain values. The identity reference is swapped with the identity row's
 * local id.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData

/** Merges proxies, with their identities. */
class BulkMergeProxies(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    proxyAdapter: BaseDBAdapter<*>,
    private val identityAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<ProxyFullData>(remoteCipher, teamCipher, proxyAdapter) {
    override val deletedIds = DeleteSet::proxies

    override val bulkSet = BulkModelFullData::proxies

    override fun toContentValues(item: ProxyFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("type", item.type)
            put("address", cipher.decrypt(item.address))
            // On the first merge the base class compares both sides as text, so an Int 22 here
            // matches a stored 22.
            put("port", item.port)
            put("identity_id", localId(identityAdapter, item.identityId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        ProxyFullData().apply {
            // getAsString and getAsInteger give null for a missing column, so the field is left
            // null.
            type = row.getAsString("type")
            address = cipher.encrypt(row.getAsString("address"))
            port = row.getAsInteger("port")
            // An identity row without a server id gives no reference.
            identityId = reference(identityAdapter, row.getAsLong("identity_id"))
        }
}
