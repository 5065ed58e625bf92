package com.server.auditor.ssh.client.synchronization.api.models.user.errormodels

import com.google.gson.annotations.SerializedName

/** The account API no longer accepts this version of the app. */
class MinimalVersionErrorModel(
    @SerializedName("message") val message: String?,
    @SerializedName("minimal_version") val minimalVersion: String?,
) {
    override fun toString(): String = listOfNotNull(message, minimalVersion).joinToString(" ")
}
