package com.server.auditor.ssh.client.billing.expiration

import com.server.auditor.ssh.client.support.ExpiredScreenDateStorage

/**
 * Whether the expired screen is due: at most once a day. A due check stores its time as the last
 * time the screen was shown; the listener hears the answer.
 */
class ExpiredSubscriptionChecker(
    private val storage: ExpiredScreenDateStorage,
    private val listener: Listener,
) {
    interface Listener {
        fun onValueChanged(value: Boolean)
    }

    suspend fun check(nowMillis: Long) {
        val lastShown = storage.getLastShownDate()
        val due = lastShown < 0 || nowMillis - lastShown >= DAY_MILLIS
        if (due) {
            storage.setLastShownDate(nowMillis)
        }
        listener.onValueChanged(due)
    }

    private companion object {
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
