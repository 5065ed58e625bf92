/*
 * Supplies Moxy with a new ChooseTwoFactorProviderViewState each time it asks this provider for
 * the presenter's view state.
 */
package com.server.auditor.ssh.client.presenters.totp

import com.server.auditor.ssh.client.views.ChooseTwoFactorProviderViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChooseTwoFactorProviderPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChooseTwoFactorProviderViewState()
}
