/*
 * Predicate matching a shared telnet config identity record that points at the stored identity,
 * comparing its identityId with that identity's database id; unshared records never match.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class SharedTelnetIdentityMatcher(
    private val identity: IdentityDBModel,
) : (SharedTelnetConfigIdentityDBModel) -> Boolean {
    override fun invoke(sharedTelnetConfigIdentity: SharedTelnetConfigIdentityDBModel): Boolean {
        return sharedTelnetConfigIdentity.identityId == identity.idInDatabase && sharedTelnetConfigIdentity.isShared
    }
}
