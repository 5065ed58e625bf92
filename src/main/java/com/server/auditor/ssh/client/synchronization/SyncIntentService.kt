package com.server.auditor.ssh.client.synchronization

import android.os.Bundle
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import java.io.IOException
import java.net.SocketTimeoutException

/** Does one sync: asks the account API for the account's data and merges the answer locally. */
class SyncIntentService(private val app: App = App.getInstance()) {
    enum class MergeType { FirstMerge, DefaultMerge }

    /** Returns the answer's HTTP status, -1 when the API cannot be reached and -100 when it does not answer in time. */
    fun sync(action: String, eventData: Bundle): Int {
        val apiKey = app.apiKey ?: return -1
        return try {
            val response = RetrofitHelper.getSyncRestInterface()
                .getBulk("ApiKey ${apiKey.username}:${apiKey.authorization}").execute()
            BulkResponseHandler(app.insensitiveKeyValueRepository).handleBulkResponse(action, response, eventData)
        } catch (e: SocketTimeoutException) {
            -100
        } catch (e: IOException) {
            -1
        }
    }
}
