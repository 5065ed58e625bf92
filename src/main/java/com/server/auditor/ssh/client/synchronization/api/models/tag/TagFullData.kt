/*
 * Tag object of the account API's bulk body, as Gson reads and writes it.
 */
package com.server.auditor.ssh.client.synchronization.api.models.tag

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData

/** A tag; label is encrypted. */
class TagFullData : FullData() {
    /**
     * Stays null when the JSON has no label key.
     */
    @SerializedName("label")
    var label: String? = null
}
