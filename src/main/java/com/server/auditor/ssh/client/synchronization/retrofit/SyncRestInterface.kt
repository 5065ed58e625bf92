package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The account API's sync calls; authorization is "ApiKey <username>:<key>". */
interface SyncRestInterface {
    @GET("api/v1/terminal/bulk/")
    fun getBulk(@Header("Authorization") authorization: String): Call<BulkModelFullData>

    /** Sends this device's changes; the answer holds the objects sent, each with its id on the server. */
    @POST("api/v1/terminal/bulk/")
    fun postBulk(@Header("Authorization") authorization: String, @Body bulk: BulkModelFullData): Call<BulkModelFullData>
}
