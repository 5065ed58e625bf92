/*
 * Supplies Moxy with a new ChangeEmailViewState on each request, through which this presenter's
 * view commands pass.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.views.ChangeEmailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChangeEmailRequireTwoFactorCodePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ChangeEmailViewState()
    }
}
