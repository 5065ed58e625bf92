/*
 * Predicate that matches a proxy when it is shared and its identity id equals the database id of
 * the given identity.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel

internal class ProxyOfIdentityFilter(private val identity: IdentityDBModel) : (ProxyDBModel) -> Boolean {
    override fun invoke(proxy: ProxyDBModel): Boolean {
        return proxy.identityId == identity.idInDatabase && proxy.isShared
    }
}
