package com.server.auditor.ssh.client.debug

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy

/** The debug panel's developer switches as their presenter sees them. */
interface DebugPanelView : MvpView {
    fun initViews()
    fun updateWasSharedFlagCheckbox(wasSharedFlag: Boolean)
}

/** Records DebugPanelView's calls, the latest per tag, for a view that attaches later. */
class DebugPanelViewState : MvpViewState<DebugPanelView>(), DebugPanelView {
    private fun state(tag: String, action: (DebugPanelView) -> Unit) {
        val command = object : ViewCommand<DebugPanelView>(tag, AddToEndSingleTagStrategy::class.java) {
            override fun apply(mvpView: DebugPanelView) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun initViews() = state("initViews") { it.initViews() }
    override fun updateWasSharedFlagCheckbox(wasSharedFlag: Boolean) =
        state("updateWasSharedFlagCheckbox") { it.updateWasSharedFlagCheckbox(wasSharedFlag) }
}
