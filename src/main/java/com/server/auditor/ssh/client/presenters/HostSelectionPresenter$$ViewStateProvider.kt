package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.views.HostChainViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the HostChainViewState that serves as this presenter's viewState.
 */
class `HostSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return HostChainViewState()
    }
}
