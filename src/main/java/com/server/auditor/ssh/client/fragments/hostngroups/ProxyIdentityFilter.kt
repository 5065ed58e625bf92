/*
 * Predicate that keeps proxies belonging to the given identity id and marked as shared.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.ProxyDBModel

internal class ProxyIdentityFilter(private val identityId: Long) : (ProxyDBModel) -> Boolean {
    override fun invoke(it: ProxyDBModel): Boolean = it.identityId == identityId && it.isShared
}
