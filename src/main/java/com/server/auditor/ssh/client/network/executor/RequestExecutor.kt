package com.server.auditor.ssh.client.network.executor

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.network.ResponseHandler
import com.server.auditor.ssh.client.app.requests.factory.RequestFactory
import com.server.auditor.ssh.client.support.api.ApiResult
import retrofit2.Response

/** Sends the account API the requests that its factory builds and hands back their results. */
class RequestExecutor(val requestFactory: RequestFactory, private val responseHandler: ResponseHandler) {
    suspend fun execute(call: suspend () -> Response<JsonObject>): ApiResult<JsonObject> = responseHandler.handle(call)
}
