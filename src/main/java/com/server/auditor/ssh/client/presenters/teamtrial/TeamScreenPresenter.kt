/*
 * onFirstViewAttach sets up the buttons and text. It then either shows the reduced layout and
 * stops, or starts two separate coroutines: members from the account API and shared groups from
 * the local database. Each loader shows its own progress, hides it on each handled outcome, and
 * hides its list and subtitle when there is nothing to show. The click handlers forward to the
 * view, except the billing one, which builds the page address here.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.models.teams.TeamMember
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.server.auditor.ssh.client.views.TeamScreenView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.presenterScope
import retrofit2.HttpException
import java.io.IOException
import java.nio.charset.StandardCharsets

/**
 * The team screen: the team's members from the account API and the groups shared in the team,
 * the billing page, and staying premium by giving the team trial up. An owner whose team has no
 * members or shared groups yet gets the screen without the two lists.
 */
class TeamScreenPresenter(private val isOwnerWithoutMembersAndSharedGroups: Boolean) : MvpPresenter<TeamScreenView>() {

    override fun onFirstViewAttach() {
        viewState.initButtons()
        viewState.applyFormattingForTextViews()
        if (isOwnerWithoutMembersAndSharedGroups) {
            viewState.initViewsWithoutMembersAndSharedGroups()
            return
        }
        viewState.initViews()
        // The two loads run side by side in presenterScope and neither waits for the other, so
        // either list can appear first.
        presenterScope.launch { loadMembers() }
        presenterScope.launch { loadGroups() }
    }

    private suspend fun loadMembers() {
        viewState.showMembersProgress()
        try {
            val page = RetrofitHelper.getAccountRestInterface().getTeamMemberPage(RetrofitHelper.getAuthorization())
            viewState.hideMembersProgress()
            if (page.results.isEmpty()) {
                viewState.hideMembersList()
                viewState.hideMembersSubtitle()
            } else {
                viewState.updateMembersList(page.results.map { TeamMember(it.id, it.email, it.type) })
            }
        } catch (e: IOException) {
            viewState.hideMembersProgress()
            viewState.showMembersError()
            viewState.showNetworkErrorDuringTeamMembersFetching()
        } catch (e: HttpException) {
            viewState.hideMembersProgress()
            viewState.showMembersError()
        }
    }

    private suspend fun loadGroups() {
        viewState.showGroupProgress()
        // The database read runs on the IO dispatcher and keeps only groups that are not deleted
        // and are marked shared, each wrapped as a GroupItem.
        val groups = withContext(Dispatchers.IO) {
            AppHolder.getInstance().groupDBAdapter.itemListWhichNotDeleted.filter { it.isShared }.map { GroupItem(it) }
        }
        viewState.hideGroupProgress()
        if (groups.isEmpty()) {
            viewState.hideGroupsList()
            viewState.hideGroupsSubtitle()
        } else {
            viewState.updateGroupsList(groups)
        }
    }

    fun onManagePlanClicked() {
        val context = TermiusApplication.getTermiusAppContext()
        // The owner text is read from key-value storage as bytes and decoded as UTF-8. It fills
        // the billing_address_with_email format together with the billing page URL.
        val owner = String(App.getInstance().keyValueStorage.getByteArray("7465616D5F696E666F5F6F776E6572", ByteArray(0)), StandardCharsets.UTF_8)
        viewState.openAccountManagementPage(
            context.getString(R.string.billing_address_with_email, context.getString(R.string.billing_page_url), owner)
        )
    }

    fun onStayPremiumClicked() = viewState.showStayPremiumDialog()

    fun onGetMoreTimeClicked() = viewState.sendGetMoreTimeRequest()

    fun onAccountClicked() = viewState.showAccountScreen()

    fun onCloseClicked() = viewState.closeExpiredTeamTrialScreen()
}
