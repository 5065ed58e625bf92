/*
 * Predicate that keeps only shared proxies whose identity id equals the id passed to the
 * constructor.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.ProxyDBModel

internal class SharedProxyIdentityFilter(private val identityId: Long) : (ProxyDBModel) -> Boolean {
    override fun invoke(it: ProxyDBModel): Boolean =
        it.identityId == identityId && it.isShared
}
