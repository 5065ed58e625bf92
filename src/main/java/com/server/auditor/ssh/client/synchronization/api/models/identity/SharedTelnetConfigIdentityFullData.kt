/*
 * Gson fills it from one shared_telnet_config_identity_set entry, which links a telnet config to
 * an identity, both by server id; either field stays null when its key is absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** The identity that a shared telnet config uses. */
class SharedTelnetConfigIdentityFullData : FullData() {
    @SerializedName("telnet_config")
    var telnetConfigId: WithRecourseId? = null

    @SerializedName("identity")
    var identityId: WithRecourseId? = null
}
