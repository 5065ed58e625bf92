package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The account API's sign-up, log-in and password-reset calls; bodies and answers are JSON. */
interface AccountRestInterface {
    @POST("api/v1/signup/")
    suspend fun signUp(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/login/session/")
    suspend fun startLoginSession(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/login/")
    suspend fun login(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/login/legacy/")
    suspend fun legacyLogin(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/password/reset/")
    suspend fun resetPassword(@Body body: JsonObject): Response<JsonObject>

    @POST("api/v1/sso/")
    suspend fun authenticateSingleSignOn(@Body body: JsonObject): Response<JsonObject>
}
