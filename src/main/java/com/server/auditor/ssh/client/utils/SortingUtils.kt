package com.server.auditor.ssh.client.utils

import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem
import com.server.auditor.ssh.client.fragments.hostngroups.HeaderItem

object SortingUtils {

    enum class SortType { ByName, ByDate }

    /**
     * Keeps the items whose title holds the query (any case), sorts each section of the list (a
     * header and the items after it) by name or newest first, and drops a header left with no
     * items.
     */
    @JvmStatic
    fun arrange(items: List<GroupsListItem>, query: String, sortType: SortType): List<GroupsListItem> {
        val comparator: Comparator<GroupsListItem> = when (sortType) {
            SortType.ByName -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.title.orEmpty() }
            SortType.ByDate -> compareByDescending { it.date }
        }
        val result = ArrayList<GroupsListItem>()
        val section = ArrayList<GroupsListItem>()
        var header: GroupsListItem? = null
        fun closeSection() {
            if (section.isNotEmpty()) {
                header?.let { result.add(it) }
                result.addAll(section.sortedWith(comparator))
            }
            section.clear()
        }
        for (item in items) {
            if (item is HeaderItem) {
                closeSection()
                header = item
            } else if (item.title.orEmpty().contains(query, ignoreCase = true)) {
                section.add(item)
            }
        }
        closeSection()
        return result
    }
}
