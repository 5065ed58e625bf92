/*
 * Commands that a presenter gives the change-e-mail screen: filling in the e-mail, progress, field
 * and general errors, the confirm button's state, success and leaving the screen.
 */
package com.server.auditor.ssh.client.views

import moxy.MvpView

/** The change-e-mail screen and its two-factor step. */
interface ChangeEmailView : MvpView {
    fun resetState()
    fun showEmail(email: String)
    fun showPasswordField()
    fun showProgress()
    fun hideProgress()
    fun goBack()
    fun showSuccess()
    fun showEmailError(message: String)
    fun showPasswordError(message: String)
    fun showTotpError(email: String, password: String)
    fun showErrorMessage(message: String)
    fun finishWithSuccess()
    fun initView()
    fun navigateBack()
    fun setConfirmButtonEnabled(isEnabled: Boolean)
}
