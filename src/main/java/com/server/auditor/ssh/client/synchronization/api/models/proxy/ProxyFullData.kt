/*
 * Gson fills it from one proxy_set entry; type stays a raw string, port is a nullable Int, and
 * identityId names an identity by server id.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A proxy; address is encrypted. */
class ProxyFullData : FullData() {
    @SerializedName("type")
    var type: String? = null

    /**
     * Read from the "hostname" key.
     */
    @SerializedName("hostname")
    var address: String? = null

    @SerializedName("port")
    var port: Int? = null

    @SerializedName("identity")
    var identityId: WithRecourseId? = null
}
