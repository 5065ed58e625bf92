/*
 * Predicate matching shared identities whose sshKeyId equals the stored keyId.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.IdentityDBModel

internal class SharedSshKeyIdentityMatcher(
    private val keyId: Long,
) : (IdentityDBModel) -> Boolean {
    override fun invoke(identity: IdentityDBModel): Boolean {
        // A null sshKeyId gives null from let, which never equals true.
        return identity.isShared && identity.sshKeyId?.let { it == keyId } == true
    }
}
