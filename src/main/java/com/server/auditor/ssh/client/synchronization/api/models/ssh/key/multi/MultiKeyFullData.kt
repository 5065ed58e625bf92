/*
 * Multi-key object of the account API's bulk body, as Gson reads and writes it.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi

import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.FullData

/** A multi-key; label is encrypted. */
class MultiKeyFullData : FullData() {
    /**
     * Ciphertext; BulkMergeMultiKeys decrypts it into the label column.
     */
    @SerializedName("label")
    var label: String? = null
}
