/*
 * One Gson-mapped page of team members; next is null when the JSON omits it.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.SerializedName

data class TeamMemberPageResponse(
    @SerializedName("results")
    val results: List<TeamMemberResponse>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("next")
    val next: String? = null
)
