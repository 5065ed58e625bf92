package com.server.auditor.ssh.client.views

import com.server.auditor.ssh.client.models.SnippetItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

interface SharingContract {
    interface ShareSnippetsView : MvpView {
        fun initViews(snippets: List<SnippetItem>)
        fun navigateBack()
        fun navigateSnippetSharingProcessScreen(snippetIds: LongArray)
    }

    /** Records ShareSnippetsView's calls: the list as state, navigation once. */
    class ShareSnippetsViewState : ViewStateCommands<ShareSnippetsView>(), ShareSnippetsView {
        override fun initViews(snippets: List<SnippetItem>) =
            command("initViews", AddToEndSingleTagStrategy::class.java) { it.initViews(snippets) }
        override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }
        override fun navigateSnippetSharingProcessScreen(snippetIds: LongArray) =
            command("navigateShare", OneExecutionStateStrategy::class.java) { it.navigateSnippetSharingProcessScreen(snippetIds) }
    }
}
