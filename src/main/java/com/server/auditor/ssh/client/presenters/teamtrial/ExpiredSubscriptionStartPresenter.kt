/*
 * Chooses the first screen of the expired-subscription flow and moves the view on from there. When
 * trialExpired is true, the first attached view shows the account-fetching screen; otherwise the
 * interactor checks the subscription. The interactor reports back through the callback methods
 * onContinueClicked and onInviteStateChanged, which only navigate the view. onActivityResult
 * either repeats the check or closes the screen, and all view calls run inside presenterScope
 * coroutines.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import android.app.Activity
import android.content.Intent
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.interactors.subscription.TeamTrialSubscriptionInteractor
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider
import com.server.auditor.ssh.client.views.ExpiredScreenView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ExpiredSubscriptionStartPresenter(private val trialExpired: Boolean) :
    MvpPresenter<ExpiredScreenView>(), TeamTrialSubscriptionInteractor.TeamTrialSubscriptionCallback {

    /**
     * The presenter passes itself as the callback, so the results of checkSubscription arrive
     * through the override methods below rather than as a return value.
     */
    private val interactor: TeamTrialSubscriptionInteractor = TeamTrialSubscriptionInteractor(
        ApplicationInfoProvider(),
        App.getInstance().insensitiveKeyValueRepository,
        this
    )

    override fun onFirstViewAttach() {
        presenterScope.launch {
            if (trialExpired) {
                viewState.showFetchingAccountScreen()
            } else {
                checkSubscriptionSuspend()
            }
        }
    }

    private suspend fun checkSubscriptionSuspend() {
        interactor.checkSubscription()
    }

    fun onStartClicked() {}

    override fun onContinueClicked() {
        viewState.navigateToTeamTrialExpiredScreen(trialExpired)
    }

    override fun onInviteStateChanged(isInvited: Boolean) {
        viewState.navigateToPremiumExpiredScreen(isInvited)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenterScope.launch {
            // Only a canceled result for request code 5384 retries the subscription check; a
            // non-canceled result for that code, or any other request code, finishes the screen.
            if (requestCode == 5384) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    checkSubscriptionSuspend()
                } else {
                    viewState.finishScreen()
                }
            } else {
                viewState.finishScreen()
            }
        }
    }
}
