/*
 * Suspending block for failures without a known cause: it always passes the localized
 * unknown-sharing-error string from application resources to the callback's onError.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import kotlinx.coroutines.CoroutineScope

internal class ShareGroupUnknownErrorCallback(
    private val callback: SharingHelper.ShareCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.onError(
            TermiusApplication.r().getString(R.string.unknown_error_happened_while_sharing)
        )
    }
}
