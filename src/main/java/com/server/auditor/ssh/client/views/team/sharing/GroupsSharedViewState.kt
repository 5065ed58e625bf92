package com.server.auditor.ssh.client.views.team.sharing

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Moxy view state for GroupsSharedView: the list is kept for each new view, the rest runs once. */
class GroupsSharedViewState : ViewStateCommands<GroupsSharedView>(), GroupsSharedView {
    override fun showSharedGroups(isSingle: Boolean, groups: List<GroupItem>) =
        keep("showSharedGroups") { it.showSharedGroups(isSingle, groups) }

    override fun finish() = command("finish", OneExecutionStateStrategy::class.java) { it.finish() }

    override fun showSharedGroupsSuccess(sharedGroupsIds: LongArray) =
        command("showSharedGroupsSuccess", OneExecutionStateStrategy::class.java) { it.showSharedGroupsSuccess(sharedGroupsIds) }

    override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }
}
