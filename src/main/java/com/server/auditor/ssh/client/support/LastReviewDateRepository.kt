/*
 * Stores one Long value under a single preference key in the insensitive key-value store, always
 * on the injected dispatcher. Reads and writes use that same key, so callers can suspend from any
 * thread and read back what was last written.
 */
package com.server.auditor.ssh.client.support

import androidx.core.content.edit
import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LastReviewDateRepository(
    private val insensitiveKeyValueRepository: InsensitiveKeyValueRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Returns 0L when the key is absent, the same value the update writes by default.
     */
    suspend fun readLastReviewDate() =
        withContext(ioDispatcher) {
            insensitiveKeyValueRepository.getLong(LAST_RECENT_VERSION_CODE_PREF, 0L)
        }

    suspend fun updateLastReviewDate(date: Long = 0L) =
        withContext(ioDispatcher) {
            insensitiveKeyValueRepository.edit {
                putLong(LAST_RECENT_VERSION_CODE_PREF, date)
            }
        }

    companion object {
        private const val LAST_RECENT_VERSION_CODE_PREF = "survey_recent_store_review_date"
    }
}
