/*
 * Looks a group up by its exact, case-sensitive title among the groups that are not deleted, on
 * the injected dispatcher. It returns the group's title and its count of hosts that are not
 * deleted, or NotFound.
 */
package com.server.auditor.ssh.client.support.sharing

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** A group found by its name in the local tables: its name and how many hosts it holds. */
class SharedGroupRepository(
    private val hostDBAdapter: HostsDBAdapter,
    private val groupDBAdapter: GroupDBAdapter,
    private val dispatcher: CoroutineDispatcher
) {
    sealed class SharedGroupData {
        data class GroupParameters(val name: String, val hostsCount: Long) : SharedGroupData()
        object NotFound : SharedGroupData()
    }

    suspend fun findByName(name: String): SharedGroupData = withContext(dispatcher) {
        // Every group that is not deleted is loaded and scanned. When two groups share a title,
        // the first in the adapter's order wins.
        val group = groupDBAdapter.getItemListWhichNotDeleted().firstOrNull { it.title == name }
        if (group == null) SharedGroupData.NotFound
        else SharedGroupData.GroupParameters(group.title, hostDBAdapter.getItemsCountWhichNotDeleted(group.idInDatabase))
    }
}
