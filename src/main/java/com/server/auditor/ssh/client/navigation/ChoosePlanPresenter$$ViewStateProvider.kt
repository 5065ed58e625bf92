package com.server.auditor.ssh.client.navigation

import com.server.auditor.ssh.client.views.SubscriptionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `ChoosePlanPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SubscriptionViewState()
}
