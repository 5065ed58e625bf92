/*
 * Converts host objects to host rows and back. The label and the address pass through the given
 * cipher. The group and the SSH and telnet configs are turned between server references and local
 * row ids. On the first merge after log-in, all five columns built here must equal a local row's
 * values for that row to become the object.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData

/** Merges hosts, with their groups and configs. */
class BulkMergeHosts(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    hostAdapter: BaseDBAdapter<*>,
    private val sshConfigAdapter: BaseDBAdapter<*>,
    private val telnetConfigAdapter: BaseDBAdapter<*>,
    private val groupAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
) : BulkDataMergeService<HostFullData>(remoteCipher, teamCipher, hostAdapter) {
    override val deletedIds = DeleteSet::hosts

    override val bulkSet = BulkModelFullData::hosts

    override fun toContentValues(item: HostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("title", cipher.decrypt(item.label))
            put("address", cipher.decrypt(item.address))
            // Null when no group row has this server id, for example a shared group that
            // BulkMergeGroups left out for a non-member.
            put("group_id", localId(groupAdapter, item.groupId))
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            put("telnet_config_id", localId(telnetConfigAdapter, item.telnetConfigId))
        }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        HostFullData().apply {
            // Encrypts into the same fields that toContentValues decrypts, so a round trip keeps
            // the title and the address.
            label = cipher.encrypt(row.getAsString("title"))
            address = cipher.encrypt(row.getAsString("address"))
            groupId = reference(groupAdapter, row.getAsLong("group_id"))
            sshConfigId = reference(sshConfigAdapter, row.getAsLong("ssh_config_id"))
            telnetConfigId = reference(telnetConfigAdapter, row.getAsLong("telnet_config_id"))
        }
}
