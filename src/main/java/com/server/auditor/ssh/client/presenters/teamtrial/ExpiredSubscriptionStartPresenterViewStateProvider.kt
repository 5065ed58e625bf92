/*
 * Supplies the view state for ExpiredSubscriptionStartPresenter: each call returns a new
 * ExpiredScreenViewState instance.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.views.ExpiredScreenViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ExpiredSubscriptionStartPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ExpiredScreenViewState()
    }
}
