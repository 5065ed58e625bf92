/*
 * Predicate that matches SSH config identity links by identity id alone; unlike
 * SharedSshIdentityFilter, it ignores the isShared flag.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SshConfigIdentityFilter(private val identityId: Long) :
    (SharedSshConfigIdentityDBModel) -> Boolean {
    override fun invoke(sshConfigIdentity: SharedSshConfigIdentityDBModel): Boolean =
        sshConfigIdentity.identityId == identityId
}
