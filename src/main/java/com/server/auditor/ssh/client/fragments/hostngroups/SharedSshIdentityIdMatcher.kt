/*
 * Predicate matching a shared SSH config identity record whose identityId equals the stored id;
 * unshared records never match, even when the ids are equal.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SharedSshIdentityIdMatcher(
    private val identityId: Long,
) : (SharedSshConfigIdentityDBModel) -> Boolean {
    override fun invoke(identity: SharedSshConfigIdentityDBModel): Boolean {
        return identity.identityId == identityId && identity.isShared
    }
}
