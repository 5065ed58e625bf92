/*
 * Predicate matching a shared telnet config identity record whose identityId equals the stored id;
 * records not marked shared never match.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class SharedTelnetIdentityIdMatcher(
    private val identityId: Long,
) : (SharedTelnetConfigIdentityDBModel) -> Boolean {
    override fun invoke(identity: SharedTelnetConfigIdentityDBModel): Boolean {
        return identity.identityId == identityId && identity.isShared
    }
}
