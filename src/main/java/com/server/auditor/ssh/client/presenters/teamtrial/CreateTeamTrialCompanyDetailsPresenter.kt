/*
 * Drives the team-trial step where the user enters a company name before the team is created. On
 * first attach it reports the screen as shown. It keeps the typed name in companyName, sends it
 * again to each attached view, and enables continue only for names that are not blank. On continue
 * it forwards the constructor's sharing values plus the company name to one of two next screens,
 * chosen by whether the app says payment is required.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialView
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialPermissions
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialCompanyDetailsPresenter(
    private var sharingType: String,
    private var groupId: Long,
    private val sharingGroupName: String,
    private val isTeamTrial: Boolean
) : MvpPresenter<CreateTeamTrialView>() {

    companion object

    /**
     * Starts empty, so an attached view gets an empty name until onTeamNameEntered runs.
     */
    private var companyName = ""
    private val sharingOptions = TeamTrialPermissions()

    private fun isCompanyNameBlank(): Boolean {
        return (companyName.isEmpty() || companyName.isBlank())
    }

    private fun isCompanyNameValid(): Boolean {
        return !isCompanyNameBlank()
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            sharingOptions.onCompanyDetailsScreenShown()
            viewState.showLoading()
        }
    }

    override fun attachView(view: CreateTeamTrialView) {
        super.attachView(view)
        presenterScope.launch {
            viewState.setCompanyName(companyName)
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.close()
        }
    }

    fun onContinueButtonClicked() {
        presenterScope.launch {
            // Both branches pass the same five values; only the destination differs.
            if (!App.getInstance().isPaymentRequired()) {
                viewState.openCreateTeam(sharingType, groupId, sharingGroupName, companyName, isTeamTrial)
            } else {
                viewState.openCreateTeamWithPayment(sharingType, groupId, sharingGroupName, companyName, isTeamTrial)
            }
        }
    }

    fun onTeamNameEntered(name: String) {
        presenterScope.launch {
            companyName = name
            viewState.setContinueEnabled(isCompanyNameValid())
        }
    }
}
