/*
 * Creates a new group from a name the user enters and then shares it with the team, reporting the
 * result to the team-trial view. When continue is pressed, the group creation helper builds the
 * group. Its success callback reads the group's database id, stores it in groupId and hands it to
 * the sharing interactor. The interactor reports back through onShared or onFail, which this
 * presenter implements, and each result is forwarded to the view.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialView
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment
import com.server.auditor.ssh.client.group.GroupSharingInteractor
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.support.FullSyncWaiter
import com.server.auditor.ssh.client.utils.group.GroupCreationHelper
import com.server.auditor.ssh.client.utils.group.GroupCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class TeamTrialExpiresSomeDaysShareGroupPresenter(
    private val isTrialExpiring: Boolean,
    private val teamId: Long,
) : MvpPresenter<TeamTrialView>(), GroupSharingInteractor.SharingCallbacks {

    /**
     * Holds -1 until the creation callback sets it, and onShared sends whatever value it holds at
     * that moment to the view.
     */
    private var groupId: Long = -1L
    private val groupSharingInteractor: GroupSharingInteractor

    /**
     * This presenter is passed to the interactor as its callbacks, so sharing results come back
     * through onFail and onShared below.
     */
    init {
        val hostGroups = HostGroupsFragment()
        val groupRepository = AppHolder.getInstance().groupDBAdapter
        val syncServiceHelper = AppHolder.getInstance().syncServiceHelper
        val fullSyncWaiter = FullSyncWaiter(syncServiceHelper)
        groupSharingInteractor = GroupSharingInteractor(
            hostGroups,
            groupRepository,
            fullSyncWaiter,
            // dispatcher the sharing work runs on
            Dispatchers.IO,
            this
        )
    }

    private fun createAndSaveGroupForHostSharing(groupName: String) {
        val groupCreator = GroupCreator(
            TermiusApplication.getTermiusAppContext(),
            null,
            AppHolder.getInstance().syncServiceHelper
        )
        val group = GroupDBModel(
            groupName,
            null,
            null,
            null
        )

        GroupCreationHelper.createGroup(
            groupCreator,
            group,
            ChainingHost(),
            {
                presenterScope.launch {
                    // The id is stored before sharing starts, so onShared can later report the
                    // same group that was shared.
                    groupId = group.idInDatabase
                    val groupIds = longArrayOf(groupId)
                    groupSharingInteractor.shareGroup(groupIds)
                }
            },
            ChainHostsSelectedListener,
            ErrorLogger
        )
    }

    override fun onFail() {
        presenterScope.launch {
            viewState.showError()
        }
    }

    override fun onShared() {
        presenterScope.launch {
            viewState.showGroupShared(isTrialExpiring, groupId)
        }
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            viewState.setTeamId(teamId)
        }
    }

    fun onContinueButtonPressed(groupName: String) {
        presenterScope.launch {
            createAndSaveGroupForHostSharing(groupName)
        }
    }

    fun onDecideLaterButtonPressed() {
        presenterScope.launch {
            viewState.close()
        }
    }

    companion object
}
