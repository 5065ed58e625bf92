package com.server.auditor.ssh.client.app.network

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.support.api.ApiResult
import retrofit2.Response

/** Turns an account API answer into its result: the answer's JSON, the API's error, or no network. */
class ResponseHandler {
    suspend fun handle(call: suspend () -> Response<JsonObject>): ApiResult<JsonObject> = ApiResult.of(call) { it }
}
