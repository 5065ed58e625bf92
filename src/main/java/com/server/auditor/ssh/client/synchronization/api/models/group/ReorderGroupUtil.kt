package com.server.auditor.ssh.client.synchronization.api.models.group

/** Orders groups so that each comes after its parent group, when the parent is in the list. */
class ReorderGroupUtil<T : GroupFullData> {
    fun reorderGroupList(groups: MutableList<T>) {
        if (groups.size < 2) {
            return
        }
        val left = groups.toMutableList()
        val ids = left.map { it.id }.toSet()
        val placed = mutableSetOf<Long>()
        groups.clear()
        while (left.isNotEmpty()) {
            val ready = left.filter { group ->
                group.parentGroupId?.id.let { it == null || it !in ids || it in placed }
            }.ifEmpty { left.toList() }
            ready.forEach { placed.add(it.id) }
            groups.addAll(ready)
            left.removeAll(ready)
        }
    }
}
