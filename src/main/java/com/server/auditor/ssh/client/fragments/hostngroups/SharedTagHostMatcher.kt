/*
 * Predicate accepting a shared tag-host link only when no shared host in the group contents has
 * the link's hostId, as checked by SharedHostInTagHostMatcher.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class SharedTagHostMatcher(
    private val groups: GroupContents,
) : (TagHostDBModel) -> Boolean {
    override fun invoke(tagHost: TagHostDBModel): Boolean {
        return tagHost.isShared && ListFilters.filter(
            groups.hosts,
            SharedHostInTagHostMatcher(tagHost)
        ).isEmpty()
    }
}
