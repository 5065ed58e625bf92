/*
 * Gson fills it from one snippet_host_set entry, linking a snippet to a host by their server ids;
 * either field stays null when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippethost

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId

/** A host that a snippet runs on. */
class SnippetHostFullData : FullData() {
    @SerializedName("snippet")
    var snippetId: WithRecourseId? = null

    @SerializedName("host")
    var hostId: WithRecourseId? = null
}
