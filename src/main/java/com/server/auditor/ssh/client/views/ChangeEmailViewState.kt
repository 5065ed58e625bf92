package com.server.auditor.ssh.client.views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Hand-written Moxy view state for ChangeEmailView: each command reaches the attached views once. */
class ChangeEmailViewState : MvpViewState<ChangeEmailView>(), ChangeEmailView {

    private fun command(tag: String, action: (ChangeEmailView) -> Unit) {
        val command = object : ViewCommand<ChangeEmailView>(tag, OneExecutionStateStrategy::class.java) {
            override fun apply(view: ChangeEmailView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun resetState() = command("resetState") { it.resetState() }

    override fun showEmail(email: String) = command("showEmail") { it.showEmail(email) }

    override fun showPasswordField() = command("showPasswordField") { it.showPasswordField() }

    override fun showProgress() = command("showProgress") { it.showProgress() }

    override fun hideProgress() = command("hideProgress") { it.hideProgress() }

    override fun goBack() = command("goBack") { it.goBack() }

    override fun showSuccess() = command("showSuccess") { it.showSuccess() }

    override fun showEmailError(message: String) = command("showEmailError") { it.showEmailError(message) }

    override fun showPasswordError(message: String) = command("showPasswordError") { it.showPasswordError(message) }

    override fun showTotpError(email: String, password: String) = command("showTotpError") { it.showTotpError(email, password) }

    override fun showErrorMessage(message: String) = command("showErrorMessage") { it.showErrorMessage(message) }

    override fun finishWithSuccess() = command("finishWithSuccess") { it.finishWithSuccess() }

    override fun initView() = command("initView") { it.initView() }

    override fun navigateBack() = command("navigateBack") { it.navigateBack() }

    override fun setConfirmButtonEnabled(isEnabled: Boolean) = command("setConfirmButtonEnabled") { it.setConfirmButtonEnabled(isEnabled) }
}
