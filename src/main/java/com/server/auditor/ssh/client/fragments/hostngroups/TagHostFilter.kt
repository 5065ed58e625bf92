/*
 * Predicate that keeps tag-host links that carry the given tag id and are marked as shared.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class TagHostFilter(private val tagId: Long) : (TagHostDBModel) -> Boolean {
    override fun invoke(it: TagHostDBModel): Boolean = it.tagId == tagId && it.isShared
}
