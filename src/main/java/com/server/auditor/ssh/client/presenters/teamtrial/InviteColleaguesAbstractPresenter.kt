/*
 * Keeps the members invited so far and the chosen role, and calls the account REST API through
 * RetrofitHelper in presenterScope coroutines. Each request is wrapped by ApiResult.of, and the
 * code branches on Success, NetworkError and Error. The invite button follows e-mail validity and
 * in-flight requests. The two-factor switch is locked during its request and is set back when the
 * request does not succeed. onFirstViewAttach resets the view: default role, disabled button,
 * empty list, unchecked switch, hidden error.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.contracts.teamtrial.InviteColleaguesView
import com.server.auditor.ssh.client.navigation.ChangeEmail
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.InvitingMember
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * Invites colleagues to the account's team on the account API: by e-mail with the chosen role, or
 * by the team's invitation link; and turns forced two-factor authentication for the team on or off.
 */
class InviteColleaguesAbstractPresenter : MvpPresenter<InviteColleaguesView>() {

    /**
     * Holds only members whose invite succeeded. The view gets a copy from toMutableList each
     * time, so it never holds this list itself.
     */
    private val invitedMembers = mutableListOf<InvitingMember>()
    /**
     * Stays empty until the view calls onRoleSelected; initDefaultRole(0) only tells the view an
     * index, so an invite sent before any selection carries the empty role.
     */
    private var role = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        viewState.initDefaultRole(0)
        viewState.updateInviteButtonState(false)
        viewState.updateInvitingMembersList(invitedMembers.toMutableList())
        viewState.set2faSwitcherAsUnchecked()
        viewState.hide2faErrorSection()
    }

    fun onRoleSelected(role: String) {
        this.role = role
    }

    fun onInputChanged(email: String) {
        viewState.updateInviteButtonState(ChangeEmail.isEmailValid(email.trim()))
    }

    /** Nothing to go back to: the team is made already. */
    fun onBackPressed() {
    }

    fun onInviteClicked(email: String) {
        val address = email.trim()
        // The trimmed address is checked again here, and an invalid address returns without a
        // request.
        if (!ChangeEmail.isEmailValid(address)) return
        // The button stays disabled while the request runs, so a second click cannot send the same
        // invite; only a failure turns it back on here.
        viewState.updateInviteButtonState(false)
        presenterScope.launch {
            val body = JsonObject().apply {
                addProperty("email", address)
                addProperty("role", role)
            }
            val result = ApiResult.of({
                RetrofitHelper.getAccountRestInterface().inviteTeamMember(RetrofitHelper.getAuthorization(), body)
            }) { it }
            if (result is ApiResult.Success) {
                invitedMembers.add(InvitingMember(address, role))
                viewState.updateInvitingMembersList(invitedMembers.toMutableList())
                viewState.clearInviteField()
            } else {
                viewState.updateInviteButtonState(true)
                showFailure(result)
            }
        }
    }

    fun onCopyLinkClicked() {
        presenterScope.launch {
            val result = ApiResult.of({
                RetrofitHelper.getAccountRestInterface().getInvitationLink(RetrofitHelper.getAuthorization())
            }) { it.get("link")?.asString.orEmpty() }
            when {
                result is ApiResult.Success && result.value.isNotEmpty() -> viewState.copyInvitationLink(result.value)
                result is ApiResult.NetworkError -> {
                    viewState.resetInvitationLinkButton()
                    viewState.showNetworkError()
                }
                else -> {
                    viewState.resetInvitationLinkButton()
                    viewState.showTeamInvitationLinkUnknownError()
                }
            }
        }
    }

    fun onTwoFactorSwitchChanged(isEnabled: Boolean) {
        setForcedTwoFactor(isEnabled)
    }

    /** Tries again to turn forced two-factor authentication on. */
    fun onRetryClicked() {
        // The switch is set to the target state first, so a second failure moves it back by the
        // rule in setForcedTwoFactor.
        viewState.set2faSwitcherAsChecked()
        setForcedTwoFactor(true)
    }

    /** Tries again to turn forced two-factor authentication off. */
    fun onResetLinkClicked() {
        viewState.set2faSwitcherAsUnchecked()
        setForcedTwoFactor(false)
    }

    /** While the API answers the switch is locked; when it refuses, the switch goes back and the error shows. */
    private fun setForcedTwoFactor(isEnabled: Boolean) {
        viewState.disable2faSwitcher()
        viewState.hide2faErrorSection()
        viewState.start2faWheelSpinning()
        presenterScope.launch {
            val body = JsonObject().apply { addProperty("enabled", isEnabled) }
            val result = ApiResult.of({
                RetrofitHelper.getAccountRestInterface().setTeamForcedTwoFactor(RetrofitHelper.getAuthorization(), body)
            }) { it }
            // The spinner stops and the switch unlocks for every outcome, before the result is
            // checked.
            viewState.stop2faWheelSpinning()
            viewState.enable2faSwitcher()
            if (result !is ApiResult.Success) {
                // The switch returns to its earlier state: a failed enable unchecks it, and a
                // failed disable checks it again.
                if (isEnabled) viewState.set2faSwitcherAsUnchecked() else viewState.set2faSwitcherAsChecked()
                viewState.show2faErrorSection()
            }
        }
    }

    private fun showFailure(result: ApiResult<*>) = when {
        result is ApiResult.NetworkError -> viewState.showNetworkError()
        // Status 429 shows the throttling error with waitSeconds, or with 0 when none came back.
        // Other errors show their message, and any other result shows nothing.
        result is ApiResult.Error && result.status == 429 -> viewState.showThrottlingError(result.waitSeconds ?: 0)
        result is ApiResult.Error -> viewState.showErrorSnackBar(result.message)
        else -> Unit
    }
}
