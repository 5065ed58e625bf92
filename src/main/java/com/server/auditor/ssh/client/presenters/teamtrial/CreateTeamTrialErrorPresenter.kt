/*
 * Drives the error screen shown after a team trial could not be created. On first attach it
 * prepares the view and shows the passed message, if any. Each button handler sends one view
 * command from presenterScope, and retry hands the unchanged sharing data back to the view so the
 * creation can be attempted again.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialErrorView
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialErrorPresenter(
    private val sharingData: CreateTeamTrialSharingData,
    private val errorMessage: String?
) : MvpPresenter<CreateTeamTrialErrorView>() {

    override fun onFirstViewAttach() {
        presenterScope.launch {

            viewState.initView()

            // Null and empty messages both skip showErrorMessage, so the view keeps only what
            // initView set up.
            if (!errorMessage.isNullOrEmpty()) {
                viewState.showErrorMessage(errorMessage)
            }
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onCloseButtonClicked() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    fun onRetryButtonClicked() {
        presenterScope.launch {
            viewState.retryCreateTeamTrial(sharingData)
        }
    }
}
