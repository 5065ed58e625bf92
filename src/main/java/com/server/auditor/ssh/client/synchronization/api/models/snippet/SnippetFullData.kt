/*
 * Gson fills it from one snippet_set entry; closeAfterRun is a nullable Boolean, so a missing key
 * reads as null rather than false.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData

/** A snippet; label, script are encrypted. */
class SnippetFullData : FullData() {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("script")
    var script: String? = null

    @SerializedName("close_after_run")
    var closeAfterRun: Boolean? = null
}
