package com.server.auditor.ssh.client.support.api

import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Sends the user's feedback, with the app's and device's description, to the account API. */
class FeedbackApiRepository {
    suspend fun sendFeedback(text: String, applicationInfo: String): ApiResult<Unit> =
        withContext(AppComponent.provideDispatcher()) {
            val body = JsonObject().apply {
                addProperty("text", text)
                addProperty("application_info", applicationInfo)
            }
            ApiResult.of({ RetrofitHelper.getAccountRestInterface().sendFeedback(RetrofitHelper.getAuthorization(), body) }) { }
        }

    /** Sends while the owner lives and tells whether the API took the feedback. */
    fun sendFeedback(owner: LifecycleOwner, text: String, applicationInfo: String, onResult: Consumer<Boolean>) {
        owner.lifecycleScope.launch { onResult.accept(sendFeedback(text, applicationInfo) is ApiResult.Success) }
    }
}
