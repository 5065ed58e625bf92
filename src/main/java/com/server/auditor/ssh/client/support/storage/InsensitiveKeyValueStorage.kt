/*
 * Wraps the key-value repository's boolean read in a switch to the injected dispatcher, so
 * coroutine callers do not read storage on their own thread.
 */
package com.server.auditor.ssh.client.support.storage

import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The plain key-value settings, read off the main thread. */
class InsensitiveKeyValueStorage(
    private val repository: InsensitiveKeyValueRepository,
    private val dispatcher: CoroutineDispatcher,
) {
    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        withContext(dispatcher) { repository.getBoolean(key, defaultValue) }
}
