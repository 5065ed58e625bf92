/*
 * Gson fills it from one host_set entry; groupId, sshConfigId and telnetConfigId name a group and
 * two configs of the bulk answer by server id, and each stays null when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A host; label, address are encrypted. */
class HostFullData : FullData() {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("address")
    var address: String? = null

    @SerializedName("group")
    var groupId: WithRecourseId? = null

    @SerializedName("ssh_config")
    var sshConfigId: WithRecourseId? = null

    @SerializedName("telnet_config")
    var telnetConfigId: WithRecourseId? = null
}
