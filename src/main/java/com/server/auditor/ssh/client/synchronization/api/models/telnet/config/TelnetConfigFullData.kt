package com.server.auditor.ssh.client.synchronization.api.models.telnet.config

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData

/** The telnet settings of a host or group. */
class TelnetConfigFullData : FullData() {
    @SerializedName("port")
    var port: Int? = null
}
