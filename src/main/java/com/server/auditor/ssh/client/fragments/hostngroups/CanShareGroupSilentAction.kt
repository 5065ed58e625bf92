/*
 * No-argument action that, when invoked, shares the stored group with the given identity ids
 * through shareGroupWithIdentities, forwarding the nested-groups flag and callback unchanged.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.GroupDBModel

internal class CanShareGroupSilentAction(
    private val sharingHelper: SharingHelper,
    private val model: GroupDBModel,
    private val idents: Array<Long>,
    private val includeNestedGroups: Boolean,
    private val callback: SharingHelper.ShareCallback,
) : () -> Unit {
    override fun invoke() {
        sharingHelper.shareGroupWithIdentities(model, idents, includeNestedGroups, callback)
    }
}
