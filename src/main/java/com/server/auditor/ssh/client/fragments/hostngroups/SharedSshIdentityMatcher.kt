/*
 * Predicate matching a shared SSH config identity record that points at the stored identity,
 * comparing its identityId with that identity's database id; records not marked shared never
 * match.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SharedSshIdentityMatcher(
    private val identity: IdentityDBModel,
) : (SharedSshConfigIdentityDBModel) -> Boolean {
    override fun invoke(sharedSshConfigIdentity: SharedSshConfigIdentityDBModel): Boolean {
        return sharedSshConfigIdentity.identityId == identity.idInDatabase && sharedSshConfigIdentity.isShared
    }
}
