/*
 * Drives the screen where the user names the group for a team trial. On first attach it records
 * that the screen was shown, prepares the view and asks the shared-group interactor for a default
 * name, which comes back through the Callback methods. Text edits update the stored name and
 * enable or disable the create button. The create action sends that name with the constructor's
 * trial settings on to team trial creation.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialNewGroupView
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialPermissions
import com.server.auditor.ssh.client.interactors.sharing.SharedGroupInteractor
import com.server.auditor.ssh.client.support.sharing.SharedGroupRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialNewGroupPresenter(
        private val sharingType: String,
        private val trialId: Long,
        private val isSharingEnabled: Boolean
) : MvpPresenter<TeamTrialNewGroupView>(), SharedGroupInteractor.Callback {

    /**
     * Starts empty and is changed only by onGroupNameChanged; attachView restores this value and
     * onCreateClicked sends it.
     */
    private var groupName: String = ""
    private val sharingOptions = TeamTrialPermissions()
    /**
     * This presenter is passed as the callback, so the result of loadDefaultSharedGroup arrives in
     * onGotDefaultSharedGroupName.
     */
    private val groupSharer = SharedGroupInteractor(
            SharedGroupRepository(
                    AppHolder.getInstance().hostDBAdapter,
                    AppHolder.getInstance().groupDBAdapter,
                    Dispatchers.IO
            ),
            this
    )

    override fun onFirstViewAttach() {
        presenterScope.launch {
            sharingOptions.onNewGroupScreenShown()
            viewState.initView()
            viewState.prepareGroupNameField()
            val context = TermiusApplication.getTermiusAppContext()
            groupSharer.loadDefaultSharedGroup(context)
        }
    }

    /**
     * Runs on every attach, so a recreated view gets back the last name typed.
     */
    override fun attachView(view: TeamTrialNewGroupView) {
        super.attachView(view)
        presenterScope.launch {
            viewState.setGroupName(groupName)
        }
    }

    override fun onGotDefaultSharedGroupName(defaultGroupName: String) {
        presenterScope.launch {
            viewState.setGroupName(defaultGroupName)
        }
    }

    fun closeView() {
        viewState.navigateBack()
    }

    fun onCreateClicked() {
        viewState.navigateToTeamTrialCreation(
                sharingType,
                trialId,
                groupName,
                isSharingEnabled
        )
    }

    fun onGroupNameChanged(name: String) {
        // A name of only spaces, such as "  ", disables the button, while "a" enables it; the name
        // is stored either way.
        val isNameAcceptable = name.isNotEmpty() && !name.isBlank()
        groupName = name
        viewState.setCreateButtonEnabled(isNameAcceptable)
    }

    override fun onGroupParametersReceived(groupParameters: SharedGroupRepository.SharedGroupData.GroupParameters) {
        //Ignore
    }

    companion object

}
