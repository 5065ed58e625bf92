/*
 * Looks up groups by local id on the given dispatcher, wraps each one as a GroupItem and passes
 * the list to the callback on the caller's context.
 */
package com.server.auditor.ssh.client.interactors.groups

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Loads the groups just shared, by their local ids, for the screen that lists them. */
class GroupsSharedInteractor(
    private val groupRepository: GroupDBAdapter,
    private val dispatcher: CoroutineDispatcher,
    private val callback: GroupsSharedCallback,
) {
    interface GroupsSharedCallback {
        fun onGroupResultList(list: MutableList<GroupItem>)
    }

    suspend fun loadSharedGroups(ids: LongArray) {
        // Ids with no matching row are skipped and the order is kept. An empty or fully missing
        // array still calls back with an empty list.
        val groups = withContext(dispatcher) { ids.toList().mapNotNull { groupRepository.getItemByLocalId(it) }.map { GroupItem(it) } }
        callback.onGroupResultList(groups.toMutableList())
    }
}
