package com.server.auditor.ssh.client.synchronization.api.models.knownhost

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData

/** A known host's public key; hostname, publicKey are encrypted. */
class KnownHostFullData : FullData() {
    @SerializedName("hostname")
    var hostname: String? = null

    @SerializedName("public_key")
    var publicKey: String? = null
}
