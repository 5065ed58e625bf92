package com.server.auditor.ssh.client.views.team.sharing

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.views.ViewStateCommands

/** Moxy view state for GroupsSharedView: the list is kept for each new view, the rest runs once. */
class GroupsSharedViewState : ViewStateCommands<GroupsSharedView>(), GroupsSharedView {
    override fun showSharedGroups(isSingle: Boolean, groups: List<GroupItem>) =
        keep("showSharedGroups") { it.showSharedGroups(isSingle, groups) }

    override fun finish() = once("finish") { it.finish() }

    override fun showSharedGroupsSuccess(sharedGroupsIds: LongArray) =
        once("showSharedGroupsSuccess") { it.showSharedGroupsSuccess(sharedGroupsIds) }

    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
}
