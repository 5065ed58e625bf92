/*
 * Holds the picker's state: the open group, the search text, the sort type and the items shown. It
 * rebuilds the list whenever any of these changes. Each rebuild loads the open group's items,
 * drops hosts whose ids are in filteredHostsId, and arranges the rest by query and sort type.
 * Clicks are resolved against the last shown items: a group opens its level, and a host's id goes
 * back through addHostToChain.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem
import com.server.auditor.ssh.client.fragments.hostngroups.HostItem
import com.server.auditor.ssh.client.support.GroupHostListBuilder
import com.server.auditor.ssh.client.utils.SortingUtils
import com.server.auditor.ssh.client.utils.SortingUtils.SortType
import com.server.auditor.ssh.client.views.HostChainView
import moxy.MvpPresenter

/**
 * The host picker: one level of the group tree at a time, searched and sorted, without the hosts
 * whose ids it was given. A picked host's id is handed back; -1 when the picker is closed.
 */
class HostSelectionPresenter(private val filteredHostsId: LongArray) : MvpPresenter<HostChainView>() {

    private val listBuilder = GroupHostListBuilder(
        AppHolder.getInstance().groupDBAdapter,
        AppHolder.getInstance().hostDBAdapter
    )
    /**
     * Starts as null, the level opened on the first attach.
     */
    private var groupId: Long? = null
    private var query = ""
    private var sortType = SortType.ByName
    /**
     * The list as last sent to the view; onHostItemClick maps positions onto it, so both must stay
     * in step.
     */
    private var items: List<GroupsListItem> = emptyList()

    override fun onFirstViewAttach() {
        viewState.initView()
        openGroup(null)
    }

    private fun openGroup(id: Long?) {
        groupId = id
        viewState.updatePathView(id)
        updateList()
    }

    private fun updateList() {
        val offered = listBuilder.loadItemsForGroup(groupId)
            .filter { it !is HostItem || it.hostModel.id !in filteredHostsId }
        items = SortingUtils.arrange(offered, query, sortType)
        viewState.updateHostList(items)
    }

    fun onBackButtonClick() = viewState.finishFlow()

    fun onCloseSearchClick() {
        // Emptying the query before the rebuild shows the whole level again.
        query = ""
        viewState.showUsualUIForActionBar()
        updateList()
    }

    fun onAddButtonClick() = viewState.showSearchUIForActionBar()

    fun onSortButtonClick() = viewState.showSortMenu()

    fun onSortTypeSelected(type: SortType) {
        sortType = type
        updateList()
    }

    fun onSearchTextChanged(text: String) {
        query = text
        updateList()
    }

    fun onPathItemClick(id: Long) = openGroup(id)

    fun onHostItemClick(position: Int) {
        // getOrNull turns an out-of-range position into a no-op, as is any item that is neither a
        // group nor a host.
        when (val item = items.getOrNull(position)) {
            is GroupItem -> openGroup(item.group.idInDatabase)
            is HostItem -> viewState.addHostToChain(item.hostModel.id)
        }
    }
}
