/*
 * Predicate accepting a shared link of the stored tag whose host exists and is shared in the group
 * contents.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class SharedTagHostWithHostMatcher(
    private val tag: TagDBModel,
    private val groups: GroupContents,
) : (TagHostDBModel) -> Boolean {
    override fun invoke(tagHost: TagHostDBModel): Boolean {
        // Because && short-circuits, the host lookup runs only after indexOfKey has found the key.
        return tagHost.isShared &&
                tagHost.tagId == tag.idInDatabase &&
                groups.hosts.indexOfKey(tagHost.hostId) >= 0 &&
                groups.hosts[tagHost.hostId].isShared
    }
}
