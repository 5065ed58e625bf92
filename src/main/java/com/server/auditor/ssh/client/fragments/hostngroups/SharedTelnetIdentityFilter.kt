/*
 * Predicate that accepts a shared Telnet config identity link only when its identity id equals the
 * one given at construction.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel

internal class SharedTelnetIdentityFilter(private val identityId: Long) :
    (SharedTelnetConfigIdentityDBModel) -> Boolean {
    override fun invoke(it: SharedTelnetConfigIdentityDBModel): Boolean = it.identityId == identityId && it.isShared
}
