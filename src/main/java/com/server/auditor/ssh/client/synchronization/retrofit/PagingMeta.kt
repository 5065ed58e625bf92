package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.SerializedName

/** Where a page of a listed collection stands in it. */
data class PagingMeta(
    val limit: Int,
    val offset: Int,
    val next: String?,
    @SerializedName("total_count")
    val totalCount: Int,
)
