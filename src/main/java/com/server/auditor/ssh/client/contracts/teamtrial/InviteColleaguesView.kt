/*
 * Contract and view state for inviting colleagues to a team. The invite form, the member list and
 * the two-factor switch's checked, enabled, spinner and error states are kept for replay. Clearing
 * the field, copying the link, resetting the link button and the error messages run once, so a
 * recreated view does not repeat them. The switch's state is split over four tags, each holding
 * the last call of its on/off or show/hide pair.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.navigation.teamtrialviasharing.InvitingMember
import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The screen that invites colleagues to the team: by e-mail with a role, by copying the team's
 * invitation link, and the switch that makes two-factor authentication a must for its members.
 */
interface InviteColleaguesView : MvpView {
    @AddToEndSingle
    fun initView()

    @AddToEndSingle
    fun initDefaultRole(position: Int)

    @AddToEndSingle
    fun updateInviteButtonState(isEnabled: Boolean)

    @AddToEndSingle
    fun updateInvitingMembersList(list: MutableList<InvitingMember>)

    @OneExecution
    fun clearInviteField()

    @OneExecution
    fun copyInvitationLink(linkUrl: String)

    @OneExecution
    fun resetInvitationLinkButton()

    @OneExecution
    fun showTeamInvitationLinkUnknownError()

    @OneExecution
    fun showNetworkError()

    @OneExecution
    fun showThrottlingError(seconds: Int)

    @OneExecution
    fun showErrorSnackBar(errorMessage: String)

    /**
     * Checked state and enabled state are separate commands, so the switch can be disabled during
     * a request without changing whether it shows as on.
     */
    @AddToEndSingle
    fun set2faSwitcherAsChecked()

    @AddToEndSingle
    fun set2faSwitcherAsUnchecked()

    @AddToEndSingle
    fun enable2faSwitcher()

    @AddToEndSingle
    fun disable2faSwitcher()

    @AddToEndSingle
    fun start2faWheelSpinning()

    @AddToEndSingle
    fun stop2faWheelSpinning()

    @AddToEndSingle
    fun show2faErrorSection()

    @AddToEndSingle
    fun hide2faErrorSection()
}

/** Pairs that set one thing (the switch, its wheel, its error) share a tag, so only the last is replayed. */
class InviteColleaguesViewState : ViewStateCommands<InviteColleaguesView>(), InviteColleaguesView {
    override fun initView() = keep("initView") { it.initView() }

    override fun initDefaultRole(position: Int) = keep("initDefaultRole") { it.initDefaultRole(position) }

    override fun updateInviteButtonState(isEnabled: Boolean) =
        keep("updateInviteButtonState") { it.updateInviteButtonState(isEnabled) }

    override fun updateInvitingMembersList(list: MutableList<InvitingMember>) =
        keep("updateInvitingMembersList") { it.updateInvitingMembersList(list) }

    override fun clearInviteField() = once("clearInviteField") { it.clearInviteField() }

    override fun copyInvitationLink(linkUrl: String) = once("copyInvitationLink") { it.copyInvitationLink(linkUrl) }

    override fun resetInvitationLinkButton() = once("resetInvitationLinkButton") { it.resetInvitationLinkButton() }

    override fun showTeamInvitationLinkUnknownError() =
        once("showTeamInvitationLinkUnknownError") { it.showTeamInvitationLinkUnknownError() }

    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }

    /**
     * Throttling, network and snackbar errors are one-shot, so a reattached view does not show an
     * old error again.
     */
    override fun showThrottlingError(seconds: Int) = once("showThrottlingError") { it.showThrottlingError(seconds) }

    override fun showErrorSnackBar(errorMessage: String) = once("showErrorSnackBar") { it.showErrorSnackBar(errorMessage) }

    /**
     * Checked and unchecked share 2faSwitcher, while enable and disable share 2faSwitcherEnabled.
     * For example, check, disable, uncheck, enable leaves only uncheck and enable to replay.
     */
    override fun set2faSwitcherAsChecked() = keep("2faSwitcher") { it.set2faSwitcherAsChecked() }

    override fun set2faSwitcherAsUnchecked() = keep("2faSwitcher") { it.set2faSwitcherAsUnchecked() }

    override fun enable2faSwitcher() = keep("2faSwitcherEnabled") { it.enable2faSwitcher() }

    override fun disable2faSwitcher() = keep("2faSwitcherEnabled") { it.disable2faSwitcher() }

    /**
     * The wheel and the error section follow the same pairing, so after a stop or hide call a
     * recreated view does not keep spinning or showing the error.
     */
    override fun start2faWheelSpinning() = keep("2faWheel") { it.start2faWheelSpinning() }

    override fun stop2faWheelSpinning() = keep("2faWheel") { it.stop2faWheelSpinning() }

    override fun show2faErrorSection() = keep("2faError") { it.show2faErrorSection() }

    override fun hide2faErrorSection() = keep("2faError") { it.hide2faErrorSection() }
}
