/*
 * Extension on the loading presenter that suspends while its interactor's createTeam runs with
 * true.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

private suspend fun CreateTeamTrialLoadingPresenter.KeysGeneratedCoroutine() {
    createTeamInteractor.createTeam(true)
}
