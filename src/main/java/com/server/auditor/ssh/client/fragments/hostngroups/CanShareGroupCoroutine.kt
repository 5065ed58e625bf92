/*
 * Suspending block that passes the lookup a deferred action which, once the lookup runs it, calls
 * shareGroup on the helper with the model, true and the callback.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.GroupDBModel
import kotlinx.coroutines.CoroutineScope

internal class CanShareGroupCoroutine(
    private val lookup: SharingHelper.SharedIdentityLookup,
    private val sharingHelper: SharingHelper,
    private val model: GroupDBModel,
    private val callback: SharingHelper.ShareCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        lookup.execute(CanShareGroupShareAction(sharingHelper, model, callback))
    }
}
