package com.server.auditor.ssh.client.views.team.sharing

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** Moxy view state for GroupsSharedView: the list is kept for each new view, the rest runs once. */
class GroupsSharedViewState : MvpViewState<GroupsSharedView>(), GroupsSharedView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (GroupsSharedView) -> Unit) {
        val command = object : ViewCommand<GroupsSharedView>(tag, strategy) {
            override fun apply(view: GroupsSharedView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun showSharedGroups(isSingle: Boolean, groups: List<GroupItem>) =
        command("showSharedGroups", AddToEndSingleStrategy::class.java) { it.showSharedGroups(isSingle, groups) }

    override fun finish() = command("finish", OneExecutionStateStrategy::class.java) { it.finish() }

    override fun showSharedGroupsSuccess(sharedGroupsIds: LongArray) =
        command("showSharedGroupsSuccess", OneExecutionStateStrategy::class.java) { it.showSharedGroupsSuccess(sharedGroupsIds) }

    override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }
}
