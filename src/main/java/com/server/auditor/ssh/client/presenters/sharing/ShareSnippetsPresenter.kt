/*
 * Shows the snippets for the given ids, all checked at first, and lets the user uncheck them. On
 * share, the checked ones are marked shared in the database on the IO dispatcher, a full sync
 * starts, and the sharing-process screen opens with those ids.
 */
package com.server.auditor.ssh.client.presenters.sharing

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.views.SharingContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState

/** Shows the snippets with the given ids, all checked; sharing marks the checked ones shared and sends them with a full sync. */
class ShareSnippetsPresenter(private val snippetIds: LongArray) : MvpPresenter<SharingContract.ShareSnippetsView>() {
    private val adapter = AppHolder.getInstance().snippetDBAdapter
    private val checked = snippetIds.toMutableSet()

    fun isSnippetChecked(id: Long) = id in checked

    fun onSnippetToggled(id: Long) {
        // remove returns false when the id was not checked, so this one call toggles either way.
        if (!checked.remove(id)) checked.add(id)
    }

    override fun onFirstViewAttach() {
        // Ids with no stored snippet are left out of the list.
        viewState.initViews(snippetIds.toList().mapNotNull { adapter.getItemByLocalId(it) }.map { SnippetItem(it) })
    }

    fun onShareButtonClicked() {
        // Keeps the order of the given ids.
        val ids = snippetIds.filter { it in checked }.toLongArray()
        presenterScope.launch {
            withContext(Dispatchers.IO) {
                for (snippet in ids.toList().mapNotNull { adapter.getItemByLocalId(it) }) {
                    snippet.isShared = true
                    adapter.putItem(snippet)
                }
            }
            // Runs after the database writes finish. Ids whose snippet no longer exists are
            // skipped in the writes but are still passed to the next screen.
            AppHolder.getInstance().syncServiceHelper.startFullSync()
            viewState.navigateSnippetSharingProcessScreen(ids)
        }
    }

    fun onCancelButtonClicked() = viewState.navigateBack()

    fun onBackPressed() = viewState.navigateBack()
}

// Moxy finds this provider through its class name
class `ShareSnippetsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SharingContract.ShareSnippetsViewState()
}
