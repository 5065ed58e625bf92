/*
 * Commands that a presenter gives the change-password screen: clearing fields, progress, policy
 * hints, request and network errors, throttling with its wait in seconds, success and closing.
 */
package com.server.auditor.ssh.client.views

import moxy.MvpView

/** The change-password screen. */
interface ChangePasswordView : MvpView {
    fun clearFields()
    fun showProgress()
    fun hideProgress()
    fun showNetworkError()
    fun close()
    fun showInitialState()
    fun showPolicyHint()
    fun showPolicyError()
    fun showPasswordError()
    fun showError(message: String)
    fun showSuccess()
    fun showPolicyBadRequest()
    fun showBadRequest()
    fun showUnexpectedError()
    fun showThrottled(seconds: Int)
    fun showBlocked()
    fun showOtpError(oldPassword: String, newPassword: String)
}
