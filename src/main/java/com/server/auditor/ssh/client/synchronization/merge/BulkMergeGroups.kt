/*
 * Maps a group object to a group row and back. The label is decrypted into the title column or
 * encrypted from it, and the parent group and the SSH and telnet configs are converted between
 * server references and local ids. A null from toContentValues makes the base merge skip the
 * object, which keeps shared groups out when teamHelper says the account is not a team member.
 */
package com.server.auditor.ssh.client.synchronization.merge

import android.content.ContentValues
import com.server.auditor.ssh.client.crypto.CipherWrapper
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.TeamHelper
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData

/** Merges groups, which BulkResponseHandler puts parents first, with their configs; a shared group only for a member of the team. */
class BulkMergeGroups(
    remoteCipher: CipherWrapper,
    teamCipher: CipherWrapper,
    private val sshConfigAdapter: BaseDBAdapter<*>,
    private val telnetConfigAdapter: BaseDBAdapter<*>,
    private val groupAdapter: BaseDBAdapter<*>,
    @Suppress("UNUSED_PARAMETER") syncHelper: SyncServiceHelper,
    private val teamHelper: TeamHelper,
) : BulkDataMergeService<GroupFullData>(remoteCipher, teamCipher, groupAdapter) {
    override val deletedIds = DeleteSet::groups

    override val bulkSet = BulkModelFullData::groups

    override fun toContentValues(item: GroupFullData, cipher: CipherWrapper): ContentValues? {
        // Null makes merge leave the object out, so no row is added or changed.
        if (item.shared == true && !teamHelper.isTeamMember()) return null
        return ContentValues().apply {
            put("title", cipher.decrypt(item.label))
            // The parent is looked up by its server id among rows already stored, so a parent
            // merged later in the list would leave this null.
            put("parent_group_id", localId(groupAdapter, item.parentGroupId))
            put("ssh_config_id", localId(sshConfigAdapter, item.sshConfigId))
            put("telnet_config_id", localId(telnetConfigAdapter, item.telnetConfigId))
        }
    }

    override fun toFullData(row: ContentValues, cipher: CipherWrapper) =
        GroupFullData().apply {
            // Uses the cipher that upload chose: the team's for a shared row, the account's
            // otherwise.
            label = cipher.encrypt(row.getAsString("title"))
            parentGroupId = reference(groupAdapter, row.getAsLong("parent_group_id"))
            sshConfigId = reference(sshConfigAdapter, row.getAsLong("ssh_config_id"))
            telnetConfigId = reference(telnetConfigAdapter, row.getAsLong("telnet_config_id"))
        }
}
