/*
 * Predicate accepting a shared tag only when filtering the group's tags with
 * SharedTagHostWithHostMatcher for that tag gives an empty result.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.TagDBModel

internal class SharedTagMatcher(
    private val groups: GroupContents,
) : (TagDBModel) -> Boolean {
    override fun invoke(tag: TagDBModel): Boolean {
        return tag.isShared && ListFilters.filter(
            groups.tags,
            SharedTagHostWithHostMatcher(tag, groups)
        ).isEmpty()
    }
}
