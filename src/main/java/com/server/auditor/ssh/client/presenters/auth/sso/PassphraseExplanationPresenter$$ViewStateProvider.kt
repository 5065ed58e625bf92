/*
 * Gives Moxy the view state for PassphraseExplanationPresenter. It reuses the sign-in view state,
 * since that presenter extends the sign-in presenter.
 */
package com.server.auditor.ssh.client.presenters.auth.sso

import com.server.auditor.ssh.client.contracts.auth.SingleSignOnSignInViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider through its class name
class `PassphraseExplanationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SingleSignOnSignInViewState()
}
