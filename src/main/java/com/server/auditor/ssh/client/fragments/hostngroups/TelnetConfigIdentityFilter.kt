/*
 * Predicate that matches Telnet config identity links by identity id only, without checking
 * whether the link is shared.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class TelnetConfigIdentityFilter(private val identityId: Long) :
    (SharedTelnetConfigIdentityDBModel) -> Boolean {
    override fun invoke(telnetConfigIdentity: SharedTelnetConfigIdentityDBModel): Boolean =
        telnetConfigIdentity.identityId == identityId
}
