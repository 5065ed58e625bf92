/*
 * Shows the team's members and shared groups, switching progress, error and list views on and off,
 * and sends each button click either to a Moxy presenter or to another activity. The presenter is
 * built with a flag read from the fragment arguments, and the overridden TeamScreenView methods
 * change what the screen shows. Each view helper looks its view up on the fragment's current view
 * and does nothing if that view or id is absent. The companion onButtonClick branches on the
 * clicked view's id. The stay-premium dialog's positive button opens the downgrade screen and
 * takes a warning colour once the dialog is shown.
 */
package com.server.auditor.ssh.client.navigation

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.fragments.userprofile.UserProfileActivity
import com.server.auditor.ssh.client.models.teams.TeamMember
import com.server.auditor.ssh.client.presenters.teamtrial.TeamScreenPresenter
import com.server.auditor.ssh.client.views.TeamScreenView
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate

/**
 * The team screen: the team's members and shared groups, the billing page, more trial time, and
 * staying premium (giving the team trial up). Shown when a team trial ran out, and from the
 * drawer's team header.
 */
class TeamTrialForPremiumExpiredFragment :
    MvpAppCompatFragment(R.layout.team_trial_for_premium_expired_fragment), TeamScreenView {

    /**
     * The Moxy delegate holds the presenter under this tag, and the lambda below builds it.
     */
    private val presenter: TeamScreenPresenter by
        MoxyKtxDelegate(mvpDelegate, TeamScreenPresenter::class.java.name + ".presenter") {
            // If there are no arguments, or the key is missing, the flag is false.
            TeamScreenPresenter(arguments?.getBoolean("isOwnerWithoutMembersAndSharedGroups") ?: false)
        }

    /**
     * The safe calls make this a no-op before the view exists, after it is destroyed, or when the
     * layout lacks the id.
     */
    private fun setVisibility(id: Int, visibility: Int) {
        view?.findViewById<View>(id)?.visibility = visibility
    }

    private fun fillList(id: Int, lines: List<String>) {
        // Without a view, the list is left untouched.
        val list = view?.findViewById<LinearLayout>(id) ?: return
        // Clearing first means a second update replaces the rows instead of adding to them: two
        // members and then three give three rows, not five.
        list.removeAllViews()
        lines.forEach { line -> list.addView(TextView(requireContext()).apply { text = line }) }
        // The list is shown again even if hideMembersList or hideGroupsList hid it earlier; an
        // empty input gives a visible list with no rows.
        list.visibility = View.VISIBLE
    }

    /**
     * This is the normal state: the lists are shown and the no-members message is hidden.
     */
    override fun initViews() {
        setVisibility(R.id.team_lists, View.VISIBLE)
        setVisibility(R.id.no_members_message, View.GONE)
    }

    /**
     * This is the reverse state: the lists are hidden, and the message and both invite and share
     * buttons are shown.
     */
    override fun initViewsWithoutMembersAndSharedGroups() {
        setVisibility(R.id.team_lists, View.GONE)
        setVisibility(R.id.no_members_message, View.VISIBLE)
        setVisibility(R.id.invite_colleagues_button, View.VISIBLE)
        setVisibility(R.id.share_group_button, View.VISIBLE)
    }

    override fun initButtons() {
        // One listener serves all seven buttons; an id that is missing from the layout is skipped
        // by the safe call.
        val listener = TeamTrialClickListener(this)
        listOf(R.id.manage_plan_button, R.id.stay_premium_button, R.id.get_more_time_button, R.id.account_button, R.id.close_button,
            R.id.invite_colleagues_button, R.id.share_group_button)
            .forEach { view?.findViewById<View>(it)?.setOnClickListener(listener) }
    }

    override fun applyFormattingForTextViews() {
        // The team name is put into the title's format string.
        view?.findViewById<TextView>(R.id.title)?.text = getString(R.string.team_screen_title, App.getInstance().teamName)
    }

    override fun showMembersProgress() = setVisibility(R.id.members_progress, View.VISIBLE)

    override fun hideMembersProgress() = setVisibility(R.id.members_progress, View.GONE)

    override fun showMembersError() = setVisibility(R.id.members_error, View.VISIBLE)

    override fun hideMembersList() = setVisibility(R.id.members_list, View.GONE)

    override fun hideMembersSubtitle() = setVisibility(R.id.members_subtitle, View.GONE)

    /**
     * Each member becomes one row built from its email and role.
     */
    override fun updateMembersList(members: List<TeamMember>) =
        fillList(R.id.members_list, members.map { getString(R.string.team_member_line, it.email, it.role) })

    /**
     * The members and groups network errors show the same toast.
     */
    override fun showNetworkErrorDuringTeamMembersFetching() =
        Toast.makeText(requireContext(), R.string.toast_internet_available, Toast.LENGTH_SHORT).show()

    override fun showGroupProgress() = setVisibility(R.id.groups_progress, View.VISIBLE)

    override fun hideGroupProgress() = setVisibility(R.id.groups_progress, View.GONE)

    override fun showGroupError() = setVisibility(R.id.groups_error, View.VISIBLE)

    override fun hideGroupsList() = setVisibility(R.id.groups_list, View.GONE)

    override fun hideGroupsSubtitle() = setVisibility(R.id.groups_subtitle, View.GONE)

    override fun updateGroupsList(groups: List<GroupItem>) = fillList(R.id.groups_list, groups.map { it.title })

    override fun showNetworkErrorDuringGroupsFetching() =
        Toast.makeText(requireContext(), R.string.toast_internet_available, Toast.LENGTH_SHORT).show()

    override fun openAccountManagementPage(billingPlansPortalPageUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(billingPlansPortalPageUrl))
        // Checking for a handler first avoids ActivityNotFoundException; if there is none, the URL
        // is shown in a dialog instead.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            showCouldNotOpenDialog(billingPlansPortalPageUrl)
        }
    }

    override fun showCouldNotOpenDialog(billingPlansPortalPageUrl: String) {
        AlertDialog.Builder(requireContext()).setTitle(R.string.message_could_not_open_browser)
            .setMessage(billingPlansPortalPageUrl).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showStayPremiumDialog() {
        val dialog = AlertDialog.Builder(requireContext()).setTitle(R.string.team_stay_premium_title)
            .setMessage(R.string.team_stay_premium_message)
            .setPositiveButton(R.string.team_stay_premium_button, TeamTrialDialogClickListener.INSTANCE)
            .setNegativeButton(R.string.cancel, TeamTrialDialogClickListener.INSTANCE)
            .create()
        // The show listener is set before show() so it runs once the dialog's buttons exist;
        // AlertDialog creates them only when it is shown.
        dialog.setOnShowListener(TeamTrialDialogShowListener(dialog, requireContext()))
        dialog.show()
    }

    override fun sendGetMoreTimeRequest() {
        // ACTION_SENDTO with a mailto URI goes only to email apps, and the subject is prefilled.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.team_support_email)))
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.team_get_more_time_subject))
        // Unlike openAccountManagementPage, a missing handler is caught here as an exception.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showClientNotFoundDialog()
        }
    }

    override fun showClientNotFoundDialog() {
        AlertDialog.Builder(requireContext()).setMessage(R.string.team_mail_client_not_found)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showAccountScreen() {
        startActivity(Intent(requireContext(), UserProfileActivity::class.java))
    }

    override fun closeExpiredTeamTrialScreen() {
        // This finishes the whole hosting activity, not just this fragment.
        requireActivity().finish()
    }

    companion object {
        @JvmStatic
        fun onButtonClick(fragment: TeamTrialForPremiumExpiredFragment, view: View) {
            // A view id not listed here does nothing.
            when (view.id) {
                R.id.manage_plan_button -> fragment.presenter.onManagePlanClicked()
                R.id.stay_premium_button -> fragment.presenter.onStayPremiumClicked()
                R.id.get_more_time_button -> fragment.presenter.onGetMoreTimeClicked()
                R.id.account_button -> fragment.presenter.onAccountClicked()
                R.id.close_button -> fragment.presenter.onCloseClicked()
                // Only share-group passes isTrialExpiring as true; invite-colleagues sends just
                // its action.
                R.id.share_group_button -> fragment.startActivity(
                    Intent(fragment.requireContext(), FragmentNavigationContainerActivity::class.java)
                        .setAction("teamTrialShareGroupFeature").putExtra("isTrialExpiring", true)
                )
                R.id.invite_colleagues_button -> fragment.startActivity(
                    Intent(fragment.requireContext(), FragmentNavigationContainerActivity::class.java)
                        .setAction("teamTrialInviteMembersFeature")
                )
            }
        }

        /** Staying premium gives the team trial up: the downgrade screen takes over. */
        @JvmStatic
        fun onDialogClick(dialogInterface: DialogInterface, which: Int) {
            // The negative button only reaches the dismiss below.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The dialog's own context is used to start the downgrade activity.
                val context = (dialogInterface as Dialog).context
                context.startActivity(Intent(context, DowngradeToPersonalActivity::class.java))
            }
            dialogInterface.dismiss()
        }

        /** The dialog's positive button takes the warning colour: it ends the team trial. */
        @JvmStatic
        fun onDialogShown(dialog: AlertDialog, context: Context, dialogInterface: DialogInterface) {
            // getButton can return null, so the safe call skips recolouring in that case.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, R.color.team_warning))
        }
    }
}
