package com.server.auditor.ssh.client.support.repository

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Runs the account API calls off the main thread, with the logged-in account's credentials. */
class ApiRepository(private val config: App.Config, private val dispatcher: CoroutineDispatcher) {
    val authorization: String get() = RetrofitHelper.getAuthorization()

    suspend fun <T> call(block: suspend () -> T): T = withContext(dispatcher) { block() }
}
