package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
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
    override fun getDeletedIds(deleteSet: DeleteSet): List<Long> = deleteSet.hosts

    override fun toContentValues(item: HostFullData, cipher: CipherWrapper): ContentValues? =
        ContentValues().apply {
            put("title", cipher.decrypt(item.label))
            put("address", cipher.decrypt(item.address))
            put("group_id", localId(groupAdapter, item.groupId))
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            put("telnet_config_id", localId(telnetConfigAdapter, item.telnetConfigId))
        }
}
