/*
 * Gives Moxy a new CreateTeamTrialCompanyDetailsViewState on each call, to hold the view commands
 * of the company-details presenter.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialCompanyDetailsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreateTeamTrialCompanyDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CreateTeamTrialCompanyDetailsViewState()
}
