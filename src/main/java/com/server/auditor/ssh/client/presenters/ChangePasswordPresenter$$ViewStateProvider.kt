package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.views.ChangePasswordViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `ChangePasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChangePasswordViewState()
}
