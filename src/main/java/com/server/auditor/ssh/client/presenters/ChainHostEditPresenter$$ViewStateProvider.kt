package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.views.HostsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the HostsViewState that serves as this presenter's viewState.
 */
class `ChainHostEditPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return HostsViewState()
    }
}
