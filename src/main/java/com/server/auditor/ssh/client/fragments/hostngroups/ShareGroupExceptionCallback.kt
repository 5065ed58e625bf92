/*
 * Suspending block that reports a caught exception to the share callback as an error. It uses the
 * exception's message or, if that is null, the localized unknown-sharing-error string from
 * application resources.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import kotlinx.coroutines.CoroutineScope

internal class ShareGroupExceptionCallback(
    private val callback: SharingHelper.ShareCallback,
    private val exception: Exception,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.onError(
            exception.message
                ?: TermiusApplication.r().getString(R.string.unknown_error_happened_while_sharing)
        )
    }
}
