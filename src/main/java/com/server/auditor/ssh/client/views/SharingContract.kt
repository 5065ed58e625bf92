package com.server.auditor.ssh.client.views

import com.server.auditor.ssh.client.models.SnippetItem
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

interface SharingContract {
    interface ShareSnippetsView : MvpView {
        fun initViews(snippets: List<SnippetItem>)
        fun navigateBack()
        fun navigateSnippetSharingProcessScreen(snippetIds: LongArray)
    }

    /** Records ShareSnippetsView's calls: the list as state, navigation once. */
    class ShareSnippetsViewState : MvpViewState<ShareSnippetsView>(), ShareSnippetsView {
        private fun command(tag: String, strategy: Class<out StateStrategy>, action: (ShareSnippetsView) -> Unit) {
            val command = object : ViewCommand<ShareSnippetsView>(tag, strategy) {
                override fun apply(mvpView: ShareSnippetsView) = action(mvpView)
            }
            viewCommands.beforeApply(command)
            if (hasNotView()) return
            views.forEach(action)
            viewCommands.afterApply(command)
        }

        override fun initViews(snippets: List<SnippetItem>) =
            command("initViews", AddToEndSingleTagStrategy::class.java) { it.initViews(snippets) }
        override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }
        override fun navigateSnippetSharingProcessScreen(snippetIds: LongArray) =
            command("navigateShare", OneExecutionStateStrategy::class.java) { it.navigateSnippetSharingProcessScreen(snippetIds) }
    }
}
