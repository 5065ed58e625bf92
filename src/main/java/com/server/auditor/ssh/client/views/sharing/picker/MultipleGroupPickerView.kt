package com.server.auditor.ssh.client.views.sharing.picker

import android.util.LongSparseArray
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

interface MultipleGroupPickerView : MvpView {
    fun disableShareButton()
    fun enableShareButton()
    fun navigateBack()
    fun navigateShare(groupIdArray: LongArray)
    fun initViews(selectedGroupIdArray: LongSparseArray<Boolean>)
    fun updateList(items: List<GroupItem>)
}

/** Records MultipleGroupPickerView's calls: states per tag, navigation once. */
class MultipleGroupPickerViewState : MvpViewState<MultipleGroupPickerView>(), MultipleGroupPickerView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (MultipleGroupPickerView) -> Unit) {
        val command = object : ViewCommand<MultipleGroupPickerView>(tag, strategy) {
            override fun apply(mvpView: MultipleGroupPickerView) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, action: (MultipleGroupPickerView) -> Unit) = command(tag, AddToEndSingleTagStrategy::class.java, action)
    private fun once(tag: String, action: (MultipleGroupPickerView) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, action)

    override fun disableShareButton() = state("shareButton") { it.disableShareButton() }
    override fun enableShareButton() = state("shareButton") { it.enableShareButton() }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
    override fun navigateShare(groupIdArray: LongArray) = once("navigateShare") { it.navigateShare(groupIdArray) }
    override fun initViews(selectedGroupIdArray: LongSparseArray<Boolean>) = state("initViews") { it.initViews(selectedGroupIdArray) }
    override fun updateList(items: List<GroupItem>) = state("updateList") { it.updateList(items) }
}
