package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.contracts.auth.LoginViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = LoginViewState()
}
