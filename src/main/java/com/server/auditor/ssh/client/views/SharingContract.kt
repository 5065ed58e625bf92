/*
 * Pairs the snippet-sharing screen's view interface with its Moxy view state. That state keeps the
 * snippet list for views that attach later and sends navigation once.
 */
package com.server.auditor.ssh.client.views

import com.server.auditor.ssh.client.models.SnippetItem
import moxy.MvpView

interface SharingContract {
    interface ShareSnippetsView : MvpView {
        fun initViews(snippets: List<SnippetItem>)
        fun navigateBack()
        fun navigateSnippetSharingProcessScreen(snippetIds: LongArray)
    }

    /** Records ShareSnippetsView's calls: the list as state, navigation once. */
    class ShareSnippetsViewState : ViewStateCommands<ShareSnippetsView>(), ShareSnippetsView {
        override fun initViews(snippets: List<SnippetItem>) =
            keep("initViews") { it.initViews(snippets) }
        override fun navigateBack() = once("navigateBack") { it.navigateBack() }
        /**
         * The tag here differs from the method name, and only kept commands are matched by tag.
         */
        override fun navigateSnippetSharingProcessScreen(snippetIds: LongArray) =
            once("navigateShare") { it.navigateSnippetSharingProcessScreen(snippetIds) }
    }
}
