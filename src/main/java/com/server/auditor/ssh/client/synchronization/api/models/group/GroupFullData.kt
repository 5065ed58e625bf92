/*
 * Gson fills it from one group_set entry; its three WithRecourseId fields point by server id at a
 * parent group and at SSH and telnet configs, and each stays null when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A group of hosts; label is encrypted. */
class GroupFullData : FullData() {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("parent_group")
    var parentGroupId: WithRecourseId? = null

    @SerializedName("ssh_config")
    var sshConfigId: WithRecourseId? = null

    @SerializedName("telnet_config")
    var telnetConfigId: WithRecourseId? = null
}
