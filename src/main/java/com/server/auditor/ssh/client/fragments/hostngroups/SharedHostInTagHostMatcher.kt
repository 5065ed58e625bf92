/*
 * Predicate matching a host whose database id equals the stored tag-host link's hostId and which
 * is itself marked shared.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class SharedHostInTagHostMatcher(
    private val tagHost: TagHostDBModel,
) : (HostDBModel) -> Boolean {
    override fun invoke(host: HostDBModel): Boolean {
        return tagHost.hostId == host.idInDatabase && host.isShared
    }
}
