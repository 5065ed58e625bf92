package com.server.auditor.ssh.client.utils.group

import android.database.SQLException
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.ChainingHost

object GroupCreationHelper {
    /**
     * Creates the group; the hosts its chain jumps through are handed on to be moved into it, then
     * the caller hears that it exists. A failure to save goes to onError.
     */
    @JvmStatic
    fun createGroup(
        creator: GroupCreator,
        group: GroupDBModel,
        chain: ChainingHost,
        onCreated: () -> Unit,
        onChainHostsSelected: (Array<Long?>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        try {
            creator.create(group)
        } catch (e: SQLException) {
            onError(e)
            return
        }
        val chainHosts = chain.hostList.map { it.id }.toTypedArray<Long?>()
        if (chainHosts.isNotEmpty()) onChainHostsSelected(chainHosts)
        onCreated()
    }
}
