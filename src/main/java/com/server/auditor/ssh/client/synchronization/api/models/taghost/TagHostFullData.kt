/*
 * Links one tag to one host by their server ids, with Gson mapping the tag and host keys to these
 * two references.
 */
package com.server.auditor.ssh.client.synchronization.api.models.taghost

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A tag put on a host. */
class TagHostFullData : FullData() {
    /**
     * Server id of the tag, not its local row id.
     */
    @SerializedName("tag")
    var tagId: WithRecourseId? = null

    @SerializedName("host")
    var hostId: WithRecourseId? = null
}
