/*
 * Predicate that accepts an identity only if it appears in the given list and the sharing helper
 * reports it as shared with the given key's database id.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel

internal class SshKeyIdentityFilter(
    private val identities: List<IdentityDBModel>,
    private val sharingHelper: SharingHelper,
    private val sshKey: SshKeyDBModel,
) : (IdentityDBModel) -> Boolean {
    override fun invoke(identity: IdentityDBModel): Boolean {
        return identities.contains(identity) && sharingHelper.isIdentityShared(identity, sshKey.idInDatabase)
    }
}
