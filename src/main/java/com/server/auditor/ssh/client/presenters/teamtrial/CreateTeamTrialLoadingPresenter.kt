package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialNavigator
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.interactors.teamtrial.CreateTeamInteractor
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/** Makes the team trial with its key and shares the group, then leads to the next screen. */
class CreateTeamTrialLoadingPresenter(
    private val sharingData: CreateTeamTrialSharingData
) : MvpPresenter<CreateTeamTrialNavigator>(), CreateTeamInteractor.Callback {

    val createTeamInteractor = CreateTeamInteractor(sharingData, this)

    override fun onFirstViewAttach() {
        presenterScope.launch { createTeamInteractor.createTeam(true) }
    }

    /** The team is being made: back waits for the answer. */
    fun onBackPressed() {
    }

    override fun onTeamCreated(sharingGroupId: Long) {
        presenterScope.launch { viewState.navigateToInviteColleaguesScreen(sharingGroupId) }
    }

    override fun onOffline() {
        presenterScope.launch { viewState.navigateToOfflineScreen(sharingData) }
    }

    override fun onError() {
        presenterScope.launch { viewState.navigateToErrorScreen(sharingData) }
    }

    override fun onThrottled(seconds: Int?) {
        presenterScope.launch { viewState.navigateToThrottlingScreen(sharingData, seconds) }
    }
}
