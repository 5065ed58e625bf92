/*
 * Posts the identity provider's token, the e-mail and the provider number to the account API on
 * the injected dispatcher, and reads the answer into SingleSignOnState through Gson. Failures come
 * back as ApiResult.Error or NetworkError.
 */
package com.server.auditor.ssh.client.support.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The account API's single sign-on call: whether the signed-in identity has an account. */
class SingleSignOnApiRepository(
    private val apiClientFactory: RetrofitHelper,
    private val dispatcher: CoroutineDispatcher,
    private val gson: Gson,
) {
    /**
     * Gson fills these from the answer's snake_case fields, and a field that is absent leaves
     * false.
     */
    class SingleSignOnState(
        @SerializedName("sign_up_required") val isSignUpRequired: Boolean,
        @SerializedName("is_trial_created") val isTrialCreated: Boolean,
    )

    suspend fun authenticate(token: String, email: String, provider: Int): ApiResult<SingleSignOnState> =
        withContext(dispatcher) {
            /**
             * The interface is fetched on the dispatcher for each call.
             */
            val api = apiClientFactory.getAccountRestInterface()
            ApiResult.of({
                api.authenticateSingleSignOn(JsonObject().apply {
                    addProperty("token", token)
                    addProperty("email", email)
                    addProperty("provider", provider)
                })
            }) { gson.fromJson(it, SingleSignOnState::class.java) }
        }
}
