package com.server.auditor.ssh.client.synchronization.api.models

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/**
 * One object of the account's data as the bulk call hands it: its id on the server, the id it had
 * on the device that created it, its update time and whether it is shared with the team (then its
 * fields are encrypted with the team's key, else with the account's).
 */
abstract class FullData : WithRecourseId() {
    @SerializedName("local_id")
    var localId: Long? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @SerializedName("is_shared")
    var shared: Boolean? = null
}
