/*
 * Converts the links between SSH configs and identities for the bulk merge in
 * BulkDataMergeService, which stores them through the link adapter passed first. Unlike the
 * snippet-host and tag-host mergers, which fetch their adapters from AppHolder, this one is given
 * the config and identity adapters. It uses them to turn each end of a link between its synced id
 * and a local row id.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData

/** Merges the identities of SSH configs. */
class BulkMergeSshConfigIdentities(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    sshConfigIdentityAdapter: BaseDBAdapter<*>,
    private val sshConfigAdapter: BaseDBAdapter<*>,
    private val identityAdapter: BaseDBAdapter<*>,
) : BulkDataMergeService<SshConfigIdentityFullData>(remoteCipher, teamCipher, sshConfigIdentityAdapter) {
    override val deletedIds = DeleteSet::sshConfigIdentities

    /**
     * The payload's list is named sshConfigIdentitySet here, while the deleted ids list is named
     * sshConfigIdentities.
     */
    override val bulkSet = BulkModelFullData::sshConfigIdentitySet

    override fun toContentValues(item: SshConfigIdentityFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            put("identity_id", localId(identityAdapter, item.identityId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        SshConfigIdentityFullData().apply {
            sshConfigId = reference(sshConfigAdapter, row.getAsLong("ssh_config_id"))
            identityId = reference(identityAdapter, row.getAsLong("identity_id"))
        }
}
