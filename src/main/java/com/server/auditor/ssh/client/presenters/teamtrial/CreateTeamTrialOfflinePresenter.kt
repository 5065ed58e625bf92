/*
 * Presents the offline step of team trial creation, passing the back, close and retry actions to
 * the view as launched commands. Retry hands the constructor's sharing data back, so creation can
 * be tried again with the same input.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialOfflineView
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData

import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialOfflinePresenter(private val sharingData: CreateTeamTrialSharingData) :
    MvpPresenter<CreateTeamTrialOfflineView>() {
    override fun onFirstViewAttach() {
        presenterScope.launch {
            viewState.initView()
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onCloseButtonClicked() {
        presenterScope.launch {
            viewState.closeFlow()
        }
    }

    fun onRetryButtonClicked() {
        presenterScope.launch {
            viewState.retryTeamTrialCreation(sharingData)
        }
    }
}
