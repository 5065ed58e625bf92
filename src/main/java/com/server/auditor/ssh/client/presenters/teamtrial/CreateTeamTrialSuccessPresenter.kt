/*
 * Shows the team trial success screen: the first attach records that the screen was shown and
 * initialises the view. The done action finishes the flow with the team id given at construction.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSuccessView
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialPermissions

import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialSuccessPresenter(private val teamId: Long) : MvpPresenter<CreateTeamTrialSuccessView>() {

    private val sharingOptions = TeamTrialPermissions()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        sharingOptions.onSuccessScreenShown()
        presenterScope.launch {
            viewState.initView()
        }
    }

    fun onDoneButtonClicked() {
        presenterScope.launch {
            viewState.finishWithSuccess(teamId)
        }
    }

    /**
     * Does nothing and changes no state.
     */
    fun onLayoutReady() {
    }
}
