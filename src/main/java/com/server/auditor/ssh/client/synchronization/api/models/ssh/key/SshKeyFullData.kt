/*
 * Gson fills it from one ssh_key_set entry; all four fields hold the strings exactly as in the
 * answer, each null when its key is missing, and IdentityFullData points at a key through its
 * sshKeyId.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData

/** An SSH key; label, passphrase, privateKey, publicKey are encrypted. */
class SshKeyFullData : FullData() {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("passphrase")
    var passphrase: String? = null

    @SerializedName("private_key")
    var privateKey: String? = null

    @SerializedName("public_key")
    var publicKey: String? = null
}
