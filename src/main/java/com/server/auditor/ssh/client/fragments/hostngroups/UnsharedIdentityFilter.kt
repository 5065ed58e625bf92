/*
 * Predicate that accepts a shared identity only when no shared proxy in the sharing context's
 * proxy list references it, checked with ProxyOfIdentityFilter.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.IdentityDBModel

internal class UnsharedIdentityFilter(
    private val sharingContext: GroupSharingContext
) : (IdentityDBModel) -> Boolean {
    override fun invoke(identity: IdentityDBModel): Boolean {
        return identity.isShared && CollectionFilters.filter(
            sharingContext.proxies,
            ProxyOfIdentityFilter(identity),
        ).isEmpty()
    }
}
