/*
 * Turns each ChangePasswordView call into a one-time Moxy command, tagged with the method's name,
 * for the views attached now or for the first view to attach.
 */
package com.server.auditor.ssh.client.views

/** Hand-written Moxy view state for ChangePasswordView: each command reaches the attached views once. */
class ChangePasswordViewState : ViewStateCommands<ChangePasswordView>(), ChangePasswordView {
    override fun clearFields() = once("clearFields") { it.clearFields() }

    override fun showProgress() = once("showProgress") { it.showProgress() }

    override fun hideProgress() = once("hideProgress") { it.hideProgress() }

    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }

    override fun close() = once("close") { it.close() }

    /**
     * This command is not replayed after it has run. It reaches a view that attaches later only if
     * no view was attached when it was sent.
     */
    override fun showInitialState() = once("showInitialState") { it.showInitialState() }

    override fun showPolicyHint() = once("showPolicyHint") { it.showPolicyHint() }

    override fun showPolicyError() = once("showPolicyError") { it.showPolicyError() }

    override fun showPasswordError() = once("showPasswordError") { it.showPasswordError() }

    override fun showError(message: String) = once("showError") { it.showError(message) }

    override fun showSuccess() = once("showSuccess") { it.showSuccess() }

    override fun showPolicyBadRequest() = once("showPolicyBadRequest") { it.showPolicyBadRequest() }

    override fun showBadRequest() = once("showBadRequest") { it.showBadRequest() }

    override fun showUnexpectedError() = once("showUnexpectedError") { it.showUnexpectedError() }

    /**
     * The seconds are captured in the command when it is made, so a view that attaches later and
     * gets the command from the queue sees this same value.
     */
    override fun showThrottled(seconds: Int) = once("showThrottled") { it.showThrottled(seconds) }

    override fun showBlocked() = once("showBlocked") { it.showBlocked() }

    override fun showOtpError(oldPassword: String, newPassword: String) = once("showOtpError") { it.showOtpError(oldPassword, newPassword) }
}
