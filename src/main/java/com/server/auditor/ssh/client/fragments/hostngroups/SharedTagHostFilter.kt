/*
 * Predicate that keeps shared tag-host links whose tag id equals the tag id it was built with.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class SharedTagHostFilter(private val tagId: Long) : (TagHostDBModel) -> Boolean {
    override fun invoke(it: TagHostDBModel): Boolean = it.tagId == tagId && it.isShared
}
