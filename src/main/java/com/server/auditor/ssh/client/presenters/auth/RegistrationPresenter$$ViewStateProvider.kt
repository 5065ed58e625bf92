package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.contracts.auth.AuthViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `RegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AuthViewState()
}
