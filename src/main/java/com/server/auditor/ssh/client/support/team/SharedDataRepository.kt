package com.server.auditor.ssh.client.support.team

import com.server.auditor.ssh.client.app.AppHolder

/** The rows of data shared in the account's team. */
class SharedDataRepository {
    /** The shared rows become the account's own; their contents stay as they are. */
    fun clear() = with(AppHolder.getAppComponent()) {
        listOf(groupDBAdapter, hostDBAdapter, identityDBAdapter, proxyDBAdapter, snippetDBAdapter,
            sshConfigDBAdapter, telnetConfigDBAdapter, tagDBAdapter).forEach { it.unshareAll() }
    }
}
