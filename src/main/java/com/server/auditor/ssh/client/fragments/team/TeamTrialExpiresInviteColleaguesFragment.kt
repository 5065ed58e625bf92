package com.server.auditor.ssh.client.fragments.team

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialInviteView
import com.server.auditor.ssh.client.presenters.teamtrial.TeamTrialExpiresInviteColleaguesPresenter
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.launch
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import java.io.IOException

/** Invites colleagues to the team trial: its invitation link, to copy and send; done closes the screen. */
class TeamTrialExpiresInviteColleaguesFragment :
    MvpAppCompatFragment(R.layout.team_trial_expires_invite_colleagues), TeamTrialInviteView {

    private val presenter: TeamTrialExpiresInviteColleaguesPresenter by
        MoxyKtxDelegate(mvpDelegate, TeamTrialExpiresInviteColleaguesPresenter::class.java.name + ".presenter") {
            TeamTrialExpiresInviteColleaguesPresenter()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val link = view.findViewById<TextView>(R.id.invitation_link)
        view.findViewById<View>(R.id.done_button).setOnClickListener { presenter.onDoneButtonClicked() }
        view.findViewById<View>(R.id.copy_invitation_link).setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("TeamMemberInvitationLink", link.text))
            presenter.onCopyInvitationLinkButtonPressed()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitHelper.getAccountRestInterface().getInvitationLink(RetrofitHelper.getAuthorization())
                response.body()?.takeIf { response.isSuccessful }?.let { link.text = it.get("link").asString }
            } catch (e: IOException) {
                Toast.makeText(requireContext(), R.string.toast_internet_available, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun finish() {
        requireActivity().finish()
    }
}
