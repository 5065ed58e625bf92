/*
 * Gson fills it from one ssh_config_set entry; port is a nullable Int, and proxyId and
 * startupSnippetId name a proxy and a snippet by server id, each null when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.config

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** The SSH settings of a host or group. */
class SshConfigFullData : FullData() {
    @SerializedName("port")
    var port: Int? = null

    @SerializedName("proxy")
    var proxyId: WithRecourseId? = null

    @SerializedName("startup_snippet")
    var startupSnippetId: WithRecourseId? = null
}
