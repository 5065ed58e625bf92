/*
 * Drives the team-trial screen where the user picks a name for the shared group. On first attach
 * it reports the screen as shown, asks the view to show loading and the group list, and loads the
 * parameters of the group with groupId. The presenter is also the listener of its own
 * GroupParametersInteractor, so loaded parameters come back through onGotGroupParameters.
 * sharedGroupName is the state shared by attach, the load result, text input and the continue
 * action, which passes it on with the other constructor values.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import android.content.Context
import android.view.View
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialChooseGroupView
import com.server.auditor.ssh.client.interactors.groups.GroupParametersInteractor
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialPermissions
import com.server.auditor.ssh.client.support.groups.GroupParametersSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class CreateTeamTrialChooseGroupPresenter(
    private val sharingType: String,
    private val groupId: Long,
    private var sharedGroupName: String,
    private val isTeamTrial: Boolean
) : MvpPresenter<CreateTeamTrialChooseGroupView>(), GroupParametersInteractor.GroupParametersListener {

    companion object

    private val sharingOptions = TeamTrialPermissions()
    private val groupParametersInteractor: GroupParametersInteractor

    init {
        // Built in init because the interactor needs this presenter as its listener; the source is
        // given the host and group database adapters and Dispatchers.IO.
        groupParametersInteractor = GroupParametersInteractor(
            GroupParametersSource(
                AppHolder.getInstance().hostDBAdapter,
                AppHolder.getInstance().groupDBAdapter,
                Dispatchers.IO
            ), this
        )
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            sharingOptions.onChooseGroupScreenShown()

            viewState.showLoading()
            viewState.showGroups()

            val context: Context = TermiusApplication.getTermiusAppContext()
            groupParametersInteractor.loadGroupParameters(context, groupId)
        }
    }

    override fun attachView(view: CreateTeamTrialChooseGroupView) {
        super.attachView(view)
        presenterScope.launch {
            // Sent on every attach, not only the first, so a recreated view shows the name typed
            // so far.
            viewState.setGroupName(sharedGroupName)
        }
    }

    override fun onGotGroupParameters(groupParameters: GroupParametersSource.Result.GroupParameters) {
        presenterScope.launch {
            viewState.showGroupParameters(groupParameters)
            // If the name already matches the group's own name, the field is cleared: "Prod"
            // against a group named "Prod" gives "". Any other name, including an empty one, is
            // shown as it is.
            if (sharedGroupName != groupParameters.name) {
                viewState.setGroupName(sharedGroupName)
            } else {
                viewState.setGroupName("")
            }
        }
    }

    override fun onDefaultGroupName(defaultGroupName: String) {
        // The default group name is not used on this screen.
    }

    fun onBackPressed() {
        viewState.close()
    }

    fun onContinueButtonClicked() {
        viewState.openNextStep(sharingType, groupId, sharedGroupName, isTeamTrial)
    }

    /**
     * Blank input such as "  " makes the error visible, but the name is still stored, and
     * onContinueButtonClicked passes on whatever is stored.
     */
    fun onGroupNameEntered(name: String) {
        val errorVisibility =
            if (name.isEmpty() || name.isBlank()) View.VISIBLE else View.GONE
        sharedGroupName = name
        viewState.setGroupNameErrorVisibility(errorVisibility)
    }
}
