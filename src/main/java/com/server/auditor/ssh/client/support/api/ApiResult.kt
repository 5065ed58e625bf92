/*
 * Wraps a Retrofit call that answers with a JSON object into one of three outcomes: Success with
 * the converted body, Error with the HTTP status and the parsed error body, or NetworkError when
 * the call threw an IOException.
 */
package com.server.auditor.ssh.client.support.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Response
import java.io.IOException

/** An account API call's outcome: its answer, the error the API gave, or no network. */
sealed class ApiResult<out T> {
    class Success<T>(val value: T) : ApiResult<T>()

    /** body holds the API's error fields: "code", "message", and "wait" (seconds) when throttled. */
    class Error(val status: Int, val body: JsonObject) : ApiResult<Nothing>() {
        val code: String? get() = body.get("code")?.takeIf { it.isJsonPrimitive }?.asString
        val message: String get() = body.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: "HTTP $status"
        val waitSeconds: Int? get() = body.get("wait")?.takeIf { it.isJsonPrimitive }?.asInt
    }

    object NetworkError : ApiResult<Nothing>()

    companion object {
        suspend fun <T> of(call: suspend () -> Response<JsonObject>, convert: (JsonObject) -> T): ApiResult<T> {
            val response = try {
                call()
            } catch (e: IOException) {
                return NetworkError
            }
            // A success with no body, such as a 204, still converts, and convert then gets an
            // empty object.
            if (response.isSuccessful) return Success(convert(response.body() ?: JsonObject()))
            // An error body that is not JSON, or is JSON but not an object, leaves an empty body,
            // so Error.message falls back to a text like "HTTP 500".
            val body = try {
                JsonParser.parseString(response.errorBody()?.string().orEmpty()).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: RuntimeException) {
                null
            }
            return Error(response.code(), body ?: JsonObject())
        }
    }
}
