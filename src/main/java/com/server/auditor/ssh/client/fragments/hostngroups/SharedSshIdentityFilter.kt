/*
 * Predicate that accepts a shared SSH config identity link only when its identity id equals the
 * one given at construction.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

internal class SharedSshIdentityFilter(private val identityId: Long) :
    (SharedSshConfigIdentityDBModel) -> Boolean {
    override fun invoke(it: SharedSshConfigIdentityDBModel): Boolean = it.identityId == identityId && it.isShared
}
