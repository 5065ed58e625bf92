/*
 * Shows the groups that were just shared and handles the dialog's buttons. On the first view
 * attach, the interactor, given the group adapter and Dispatchers.IO, loads the groups for
 * sharedGroupsIds. It hands the list back through onGroupResultList, which forwards it to the view
 * together with isSingle.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.interactors.groups.GroupsSharedInteractor
import com.server.auditor.ssh.client.views.team.sharing.GroupsSharedView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class GroupsSuccessfullySharedPresenter (
    private val isSingle: Boolean,
    private val sharedGroupsIds: LongArray,
) : MvpPresenter<GroupsSharedView>(), GroupsSharedInteractor.GroupsSharedCallback {
    private val interactor = GroupsSharedInteractor(
        AppHolder.getInstance().groupDBAdapter,
        Dispatchers.IO,
        this
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            interactor.loadSharedGroups(sharedGroupsIds)
        }
    }

    override fun onGroupResultList(list: MutableList<GroupItem>) {
        presenterScope.launch {
            viewState.showSharedGroups(isSingle, list)
        }
    }

    fun onNeutralButtonClicked() {
        presenterScope.launch {
            viewState.finish()
        }
    }

    /**
     * When isSingle is true, the success screen opens with the same sharedGroupsIds. When it is
     * false, the dialog closes the same way as with the neutral button.
     */
    fun onPositiveButtonClicked() {
        presenterScope.launch {
            if (isSingle) {
                viewState.showSharedGroupsSuccess(sharedGroupsIds)
            } else {
                viewState.finish()
            }
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

}
