/*
 * Suspending block that passes a successful outcome's result to onSuccess.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import kotlinx.coroutines.CoroutineScope

internal class ShareGroupSuccessCallback(
    private val callback: SharingHelper.ShareCallback,
    private val outcome: SharingHelper.ShareOutcome,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The outcome must be a ShareOutcomeSuccess; any other subtype makes this cast throw.
        callback.onSuccess(
            (outcome as SharingHelper.ShareOutcome.ShareOutcomeSuccess).result()
        )
    }
}
