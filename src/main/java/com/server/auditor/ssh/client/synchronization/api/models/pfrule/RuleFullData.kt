/*
 * Gson fills it from one pf_rule_set entry; hostId names the host by server id, pfType is kept as
 * the raw string, and both ports are boxed Ints that stay null when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A port-forwarding rule of a host; boundAddress, address are encrypted. */
class RuleFullData : FullData() {
    @SerializedName("host")
    var hostId: WithRecourseId? = null

    @SerializedName("pf_type")
    var pfType: String? = null

    @SerializedName("bound_address")
    var boundAddress: String? = null

    @SerializedName("local_port")
    var localPort: Int? = null

    /**
     * Read from the "hostname" key.
     */
    @SerializedName("hostname")
    var address: String? = null

    @SerializedName("remote_port")
    var remotePort: Int? = null
}
