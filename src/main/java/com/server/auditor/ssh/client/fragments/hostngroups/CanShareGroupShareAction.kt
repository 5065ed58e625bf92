/*
 * Plain no-argument action that, when invoked, shares the stored group through the helper's
 * shareGroup with the flag true and the stored callback.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.GroupDBModel

internal class CanShareGroupShareAction(
    private val sharingHelper: SharingHelper,
    private val model: GroupDBModel,
    private val callback: SharingHelper.ShareCallback,
) : () -> Unit {
    override fun invoke() {
        sharingHelper.shareGroup(model, true, callback)
    }
}
