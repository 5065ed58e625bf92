/*
 * Lists the groups that are neither deleted nor shared, each with a recursive host count, so
 * several can be picked for sharing. The list is read once, on first use, and every search reuses
 * it. The selection maps group id to a flag, and the view gets this same array.
 */
package com.server.auditor.ssh.client.presenters.sharing

import android.util.LongSparseArray
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.views.sharing.picker.MultipleGroupPickerView
import com.server.auditor.ssh.client.views.sharing.picker.MultipleGroupPickerViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * The groups not shared yet, each with the count of hosts in it and its subgroups, searched by
 * title; the chosen ones go on to be shared.
 */
class MultipleGroupPickerPresenter : MvpPresenter<MultipleGroupPickerView>() {
    private val selected = LongSparseArray<Boolean>()
    private val groups: List<GroupItem> by lazy {
        AppHolder.getInstance().groupDBAdapter.getItemListWhichNotDeleted().filter { !it.isShared }.map {
            it.countAllNestedHosts = countHosts(it.idInDatabase)
            GroupItem(it)
        }
    }

    /**
     * Counts the hosts directly in the group plus, recursively, those of each subgroup. For
     * example, a group with 2 hosts and one subgroup holding 3 counts 5.
     */
    private fun countHosts(groupId: Long): Int {
        val holder = AppHolder.getInstance()
        return holder.hostDBAdapter.getItemsCountWhichNotDeleted(groupId).toInt() +
            holder.groupDBAdapter.getItemsListByGroupId(groupId).sumOf { countHosts(it.idInDatabase) }
    }

    override fun onFirstViewAttach() {
        viewState.initViews(selected)
        viewState.updateList(groups)
        viewState.disableShareButton()
    }

    fun onGroupSelectionChanged(groupId: Long) {
        // Deselecting keeps the entry with the value false, so the check scans the values rather
        // than the size.
        selected.put(groupId, !selected.get(groupId, false))
        if ((0 until selected.size()).any { selected.valueAt(it) }) viewState.enableShareButton() else viewState.disableShareButton()
    }

    fun onQueryChanged(query: String) {
        // A case-insensitive substring match on the title, so an empty query lists every group.
        viewState.updateList(groups.filter { it.title.contains(query, ignoreCase = true) })
    }

    fun onBackClicked() = viewState.navigateBack()

    fun onSharedToClicked() {
        // The ids whose flag is true, in ascending id order because the sparse array keeps its
        // keys sorted.
        viewState.navigateShare((0 until selected.size()).filter { selected.valueAt(it) }.map { selected.keyAt(it) }.toLongArray())
    }
}

// Moxy finds this provider through its class name
class `MultipleGroupPickerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MultipleGroupPickerViewState()
}
