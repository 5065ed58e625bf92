package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.views.ChangeEmailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `ChangeEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new ChangeEmailViewState for the presenter's view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return ChangeEmailViewState()
    }
}
