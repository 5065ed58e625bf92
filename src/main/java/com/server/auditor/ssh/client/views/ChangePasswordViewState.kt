package com.server.auditor.ssh.client.views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Hand-written Moxy view state for ChangePasswordView: each command reaches the attached views once. */
class ChangePasswordViewState : MvpViewState<ChangePasswordView>(), ChangePasswordView {

    private fun command(tag: String, action: (ChangePasswordView) -> Unit) {
        val command = object : ViewCommand<ChangePasswordView>(tag, OneExecutionStateStrategy::class.java) {
            override fun apply(view: ChangePasswordView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun clearFields() = command("clearFields") { it.clearFields() }

    override fun showProgress() = command("showProgress") { it.showProgress() }

    override fun hideProgress() = command("hideProgress") { it.hideProgress() }

    override fun showNetworkError() = command("showNetworkError") { it.showNetworkError() }

    override fun close() = command("close") { it.close() }

    override fun showInitialState() = command("showInitialState") { it.showInitialState() }

    override fun showPolicyHint() = command("showPolicyHint") { it.showPolicyHint() }

    override fun showPolicyError() = command("showPolicyError") { it.showPolicyError() }

    override fun showPasswordError() = command("showPasswordError") { it.showPasswordError() }

    override fun showError(message: String) = command("showError") { it.showError(message) }

    override fun showSuccess() = command("showSuccess") { it.showSuccess() }

    override fun showPolicyBadRequest() = command("showPolicyBadRequest") { it.showPolicyBadRequest() }

    override fun showBadRequest() = command("showBadRequest") { it.showBadRequest() }

    override fun showUnexpectedError() = command("showUnexpectedError") { it.showUnexpectedError() }

    override fun showThrottled(seconds: Int) = command("showThrottled") { it.showThrottled(seconds) }

    override fun showBlocked() = command("showBlocked") { it.showBlocked() }

    override fun showOtpError(oldPassword: String, newPassword: String) = command("showOtpError") { it.showOtpError(oldPassword, newPassword) }
}
