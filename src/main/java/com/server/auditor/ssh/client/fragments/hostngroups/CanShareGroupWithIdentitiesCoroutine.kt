/*
 * Suspending block that asks the lookup to check the given identity ids and then run a
 * CanShareGroupSilentAction.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.GroupDBModel
import kotlinx.coroutines.CoroutineScope

internal class CanShareGroupWithIdentitiesCoroutine(
    private val lookup: SharingHelper.SharedIdentityLookup,
    private val idents: Array<Long>,
    private val sharingHelper: SharingHelper,
    private val model: GroupDBModel,
    private val includeNestedGroups: Boolean,
    private val callback: SharingHelper.ShareCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One idents array feeds both the lookup and the action, so the ids checked are the same
        // ids the group is shared with.
        lookup.executeWithIds(
            idents,
            CanShareGroupSilentAction(sharingHelper, model, idents, includeNestedGroups, callback)
        )
    }
}
