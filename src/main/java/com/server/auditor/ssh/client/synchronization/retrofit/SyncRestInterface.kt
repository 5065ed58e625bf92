package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/** The account API's sync calls; authorization is "ApiKey <username>:<key>". */
interface SyncRestInterface {
    @GET("api/v1/terminal/bulk/")
    fun getBulk(@Header("Authorization") authorization: String): Call<BulkModelFullData>
}
