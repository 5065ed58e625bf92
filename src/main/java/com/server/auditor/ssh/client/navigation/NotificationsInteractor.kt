package com.server.auditor.ssh.client.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.support.AppVersionProvider
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Fetches the account's notifications from the account API and runs their action buttons. */
class NotificationsInteractor(private val gson: Gson) {
    private val notificationEvents = MutableLiveData<NotificationEvent>()

    fun getNotificationEvents(): LiveData<NotificationEvent> = notificationEvents

    /**
     * Lists the notifications again while the owner lives; the answer goes to the events. When the
     * API no longer accepts this version of the app, onAppOutdated runs.
     */
    @JvmOverloads
    fun requestNotifications(owner: LifecycleOwner, onAppOutdated: Runnable? = null) {
        owner.lifecycleScope.launch {
            val result = refresh()
            if (result is ApiResult.Error && result.status == 426) onAppOutdated?.run()
        }
    }

    suspend fun refresh(): ApiResult<List<InAppNotification>> {
        val result = withContext(AppComponent.provideDispatcher()) {
            ApiResult.of({ RetrofitHelper.getAccountRestInterface().getNotifications(RetrofitHelper.getAuthorization(), AppVersionProvider().appVersion) }) {
                gson.fromJson(it.getAsJsonArray("results"), Array<InAppNotification>::class.java).toList()
            }
        }
        if (result is ApiResult.Success) {
            withContext(Dispatchers.Main) { notificationEvents.value = NotificationEvent(result.value) }
        }
        return result
    }

    /** Runs one of the notification's actions on the account API, then lists the notifications again. */
    suspend fun performAction(notification: InAppNotification, actionId: Int?): ApiResult<Unit> {
        val body = JsonObject().apply { actionId?.let { addProperty("action_id", it) } }
        val result = withContext(AppComponent.provideDispatcher()) {
            ApiResult.of({
                RetrofitHelper.getAccountRestInterface().performNotificationAction(RetrofitHelper.getAuthorization(), notification.id, body)
            }) { }
        }
        if (result is ApiResult.Success) refresh()
        return result
    }
}
