package com.server.auditor.ssh.client.views.team.sharing

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The screen that tells which groups were just shared with the team. */
interface GroupsSharedView : MvpView {
    @AddToEndSingle
    fun showSharedGroups(isSingle: Boolean, groups: List<GroupItem>)

    @OneExecution
    fun finish()

    @OneExecution
    fun showSharedGroupsSuccess(sharedGroupsIds: LongArray)

    @OneExecution
    fun navigateBack()
}
