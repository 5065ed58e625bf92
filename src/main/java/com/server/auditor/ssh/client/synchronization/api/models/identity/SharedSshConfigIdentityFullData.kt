/*
 * Gson fills it from one shared_ssh_config_identity_set entry, which links an SSH config to an
 * identity, both by server id; either field stays null when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** The identity that a shared SSH config uses. */
class SharedSshConfigIdentityFullData : FullData() {
    @SerializedName("ssh_config")
    var sshConfigId: WithRecourseId? = null

    @SerializedName("identity")
    var identityId: WithRecourseId? = null
}
