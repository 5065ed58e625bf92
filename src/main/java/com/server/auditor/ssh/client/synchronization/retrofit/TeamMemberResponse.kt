/*
 * One team member as Gson reads it from a page's results, JSON user_id mapped to userId.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.SerializedName

data class TeamMemberResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("type")
    val type: String,
    @SerializedName("email")
    val email: String
)
