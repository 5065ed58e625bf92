/*
 * Moxy view that shows the groups just shared. A GroupsSuccessfullySharedPresenter built from the
 * "isSingle" and "sharedGroupsIds" arguments drives it, and the fragment forwards back, positive
 * and neutral taps to it. The screen ends through showSharedGroupsSuccess, which returns the ids
 * to the caller. It can also end through finish or navigateBack, which close the activity without
 * setting a result here.
 */
package com.server.auditor.ssh.client.fragments.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.presenters.teamtrial.GroupsSuccessfullySharedPresenter
import com.server.auditor.ssh.client.views.team.sharing.GroupsSharedView
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate

/** Lists the groups just shared with the team. */
class GroupsSuccessfullySharedFragment :
    MvpAppCompatFragment(R.layout.groups_successfully_shared), GroupsSharedView {

    /**
     * The presenter is kept under a fixed tag built from its class name; a missing ids array
     * becomes empty.
     */
    private val presenter: GroupsSuccessfullySharedPresenter by
        MoxyKtxDelegate(mvpDelegate, GroupsSuccessfullySharedPresenter::class.java.name + ".presenter") {
            GroupsSuccessfullySharedPresenter(
                requireArguments().getBoolean("isSingle"),
                requireArguments().getLongArray("sharedGroupsIds") ?: LongArray(0)
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the fragment's own lifecycle, so back goes to the presenter while the fragment
        // is started.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.positive_button).setOnClickListener { presenter.onPositiveButtonClicked() }
        view.findViewById<View>(R.id.neutral_button).setOnClickListener { presenter.onNeutralButtonClicked() }
    }

    override fun showSharedGroups(isSingle: Boolean, groups: List<GroupItem>) {
        val list = view?.findViewById<LinearLayout>(R.id.groups_list) ?: return
        // Clears earlier rows first, so repeated calls do not add duplicates.
        list.removeAllViews()
        groups.forEach { group -> list.addView(TextView(requireContext()).apply { text = group.title }) }
    }

    override fun finish() {
        requireActivity().finish()
    }

    /** The caller learns which groups were shared. */
    override fun showSharedGroupsSuccess(sharedGroupsIds: LongArray) {
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("sharedGroupsIds", sharedGroupsIds))
        requireActivity().finish()
    }

    override fun navigateBack() {
        requireActivity().finish()
    }
}
