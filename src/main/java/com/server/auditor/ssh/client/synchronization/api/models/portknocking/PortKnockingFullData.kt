/*
 * Gson fills it from one port_knocking_set entry; the label and expression arrive as strings, and
 * hostId names the host by server id, or stays null when the answer gives no host.
 */
package com.server.auditor.ssh.client.synchronization.api.models.portknocking

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A port-knocking sequence of a host; label, expression are encrypted. */
class PortKnockingFullData : FullData() {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("expression")
    var expression: String? = null

    @SerializedName("host")
    var hostId: WithRecourseId? = null
}
