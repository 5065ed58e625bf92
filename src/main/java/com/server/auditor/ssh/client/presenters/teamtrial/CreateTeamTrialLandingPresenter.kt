/*
 * Presenter for the team-trial landing screen. On first attach it either opens the team-available
 * screen directly or, when teams are unavailable, records the landing view and loads the promo
 * flag, which returns through onShowCreateTeamPromoReceived. The switch-to-team button loads the
 * team owner, which arrives in onTeamOwnerInfoReceived. showFirstScreenAfterOnboarding picks the
 * next screen from sharingType and sharingId.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialLandingView
import com.server.auditor.ssh.client.interactors.teamtrial.InsensitiveKeyValueSync
import com.server.auditor.ssh.client.interactors.teamtrial.KeyValueStorageSync
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialPermissions
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialLandingPresenter(
    private var sharingId: Long,
    private var sharingGroupName: String,
    private var sharingType: String
) : MvpPresenter<CreateTeamTrialLandingView>(),
    InsensitiveKeyValueSync.Listener,
    KeyValueStorageSync.Listener {

    private val permissions = TeamTrialPermissions()
    /**
     * This presenter is the listener for both helpers, so loaded values come back through the
     * override callbacks and are then pushed to the view.
     */
    private val promoHelper = InsensitiveKeyValueSync(
        App.getInstance().insensitiveKeyValueRepository,
        this
    )
    private val switchToTeamHelper = KeyValueStorageSync(
        App.getInstance().keyValueStorage,
        this
    )
    /**
     * Set only by the host-sharing branches below; the group-sharing branch passes whatever value
     * is current, which is false until a host branch has run.
     */
    private var isTeamActive = false

    override fun onShowCreateTeamPromoReceived(value: Boolean) {
        presenterScope.launch {
            viewState.showCreateTeamPromo(value)
        }
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            // When teams are available, no landing event is recorded and no promo flag is loaded.
            if (App.getInstance().isTeamsAvailable) {
                viewState.showTeamAvailableScreen(sharingId)
            } else {
                permissions.onLandingScreenShown()
                promoHelper.loadShowCreateTeamPromo()
            }
        }
    }

    override fun onTeamOwnerInfoReceived(teamOwner: String) {
        presenterScope.launch {
            viewState.showTeamOwnerInfo(teamOwner)
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onSwitchToTeamButtonClicked() {
        presenterScope.launch {
            switchToTeamHelper.loadTeamOwnerInfo()
        }
    }

    fun showFirstScreenAfterOnboarding() {
        presenterScope.launch {
            // Example: "HOST_SHARING" with id -1 opens the new-host screen with isTeamActive
            // false, while id 42 opens the host screen with true. Any other type string shows no
            // screen.
            if (sharingType == "GROUP_SHARING") {
                viewState.showGroupSharingScreen(sharingType, sharingId, sharingGroupName, isTeamActive)
            } else if (sharingType == "HOST_SHARING") {
                // The -1 path calls a view method that takes no group name.
                if (sharingId == -1L) {
                    isTeamActive = false
                    viewState.showNewHostSharingScreen(sharingType, sharingId, isTeamActive)
                } else {
                    isTeamActive = true
                    viewState.showHostSharingScreen(sharingType, sharingId, sharingGroupName, isTeamActive)
                }
            }
        }
    }

}
