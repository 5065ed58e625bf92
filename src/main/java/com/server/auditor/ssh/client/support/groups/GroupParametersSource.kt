/*
 * Loads a group by its local id on the injected dispatcher and reports its title together with the
 * count of its hosts that are not deleted, or NotFound when the adapter returns no group.
 */
package com.server.auditor.ssh.client.support.groups

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** A group's name and how many hosts it holds, read from the local tables. */
class GroupParametersSource(
    private val hostDBAdapter: HostsDBAdapter,
    private val groupDBAdapter: GroupDBAdapter,
    private val dispatcher: CoroutineDispatcher
) {
    sealed class Result {
        data class GroupParameters(val name: String, val hostsCount: Long) : Result()
        object NotFound : Result()
    }

    suspend fun load(groupId: Long): Result = withContext(dispatcher) {
        val group = groupDBAdapter.getItemByLocalId(groupId)
        // hostsCount comes from a second query made with the same id.
        if (group == null) Result.NotFound
        else Result.GroupParameters(group.title, hostDBAdapter.getItemsCountWhichNotDeleted(groupId))
    }
}
