/*
 * Returns a new WelcomeScreenViewState on each call, and Moxy uses it as the welcome presenter's
 * viewState, which keeps commands for the view.
 */
package com.server.auditor.ssh.client.presenters.welcome

import com.server.auditor.ssh.client.contracts.onboarding.welcome.WelcomeScreenViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `WelcomeScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = WelcomeScreenViewState()
}
