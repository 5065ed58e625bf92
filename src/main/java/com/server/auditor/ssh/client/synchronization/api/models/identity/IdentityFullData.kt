package com.server.auditor.ssh.client.synchronization.api.models.identity

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A user name with its password or SSH key; label, username, password are encrypted. */
class IdentityFullData : FullData() {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("username")
    var username: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("ssh_key")
    var sshKeyId: WithRecourseId? = null
}
