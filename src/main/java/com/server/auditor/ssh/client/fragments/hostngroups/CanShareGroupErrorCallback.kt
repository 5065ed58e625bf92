/*
 * Suspending block that reports a failure to the share callback. It passes the error's own message
 * or, when that message is null, the localized unknown-sharing-error string from the application
 * resources.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import kotlinx.coroutines.CoroutineScope

internal class CanShareGroupErrorCallback(
    private val callback: SharingHelper.ShareCallback,
    private val error: Throwable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.onError(
            error.message
                ?: TermiusApplication.r().getString(R.string.unknown_error_happened_while_sharing)
        )
    }
}
