/*
 * Turns each ChangeEmailView call into a one-time Moxy command, tagged with the method's name.
 */
package com.server.auditor.ssh.client.views

/** Hand-written Moxy view state for ChangeEmailView: each command reaches the attached views once. */
class ChangeEmailViewState : ViewStateCommands<ChangeEmailView>(), ChangeEmailView {
    override fun resetState() = once("resetState") { it.resetState() }

    override fun showEmail(email: String) = once("showEmail") { it.showEmail(email) }

    override fun showPasswordField() = once("showPasswordField") { it.showPasswordField() }

    /**
     * A view that attaches after this command has run does not get it again. If no view is
     * attached, the command waits and runs once when one attaches.
     */
    override fun showProgress() = once("showProgress") { it.showProgress() }

    override fun hideProgress() = once("hideProgress") { it.hideProgress() }

    override fun goBack() = once("goBack") { it.goBack() }

    override fun showSuccess() = once("showSuccess") { it.showSuccess() }

    override fun showEmailError(message: String) = once("showEmailError") { it.showEmailError(message) }

    override fun showPasswordError(message: String) = once("showPasswordError") { it.showPasswordError(message) }

    override fun showTotpError(email: String, password: String) = once("showTotpError") { it.showTotpError(email, password) }

    override fun showErrorMessage(message: String) = once("showErrorMessage") { it.showErrorMessage(message) }

    override fun finishWithSuccess() = once("finishWithSuccess") { it.finishWithSuccess() }

    override fun initView() = once("initView") { it.initView() }

    override fun navigateBack() = once("navigateBack") { it.navigateBack() }

    /**
     * The button's state is not kept either, so a view that attaches after this has run does not
     * get it.
     */
    override fun setConfirmButtonEnabled(isEnabled: Boolean) = once("setConfirmButtonEnabled") { it.setConfirmButtonEnabled(isEnabled) }
}
