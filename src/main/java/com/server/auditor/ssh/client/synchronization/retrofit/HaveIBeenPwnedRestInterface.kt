package com.server.auditor.ssh.client.synchronization.retrofit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface HaveIBeenPwnedRestInterface {
    /** The suffixes (and counts) of the breached passwords' SHA-1 hashes that start with prefix. */
    @GET("range/{prefix}")
    fun requestHashes(@Path("prefix") prefix: String): Call<String>
}
