/*
 * Gson fills it from one chain_host_set entry; sshConfigId and each entry of hostIds name other
 * objects of the bulk answer by server id.
 */
package com.server.auditor.ssh.client.synchronization.api.models.chainhost

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** The jump hosts of an SSH config, in order. */
class ChainHostFullData : FullData() {
    @SerializedName("ssh_config")
    var sshConfigId: WithRecourseId? = null

    @SerializedName("hosts")
    var hostIds: List<WithRecourseId>? = null
}
