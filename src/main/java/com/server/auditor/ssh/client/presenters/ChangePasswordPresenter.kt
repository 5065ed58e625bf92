/*
 * Collects old and new password bytes from the view and, on confirm, checks connectivity before
 * passing them to ChangePasswordInteractor, which reports back through the ChangePasswordCallback
 * overrides here. Each result callback hides the progress indicator and shows one view message.
 * When the password policy is enabled, generic password errors become policy errors. View updates
 * run in presenterScope coroutines. Stored password arrays are zero-filled when replaced, on
 * success, after an OTP error and on destroy.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordInteractor
import com.server.auditor.ssh.client.support.password.PasswordPolicy
import com.server.auditor.ssh.client.utils.CallbackUtils
import com.server.auditor.ssh.client.views.ChangePasswordView
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope

@InjectViewState
class ChangePasswordPresenter : MvpPresenter<ChangePasswordView>(), ChangePasswordInteractor.ChangePasswordCallback {

    companion object

    /**
     * Starts as an empty array, so filling it or sending it works even before any input arrives.
     */
    private var oldPassword = ByteArray(0)
    private var newPassword = ByteArray(0)
    private val interactor: ChangePasswordInteractor
    private val passwordPolicy: PasswordPolicy = PasswordPolicy(App.getInstance())

    init {
        // Passing this presenter as the callback routes every changePassword result to the
        // onChangePassword overrides below.
        interactor = ChangePasswordInteractor(this)
    }

    /**
     * Zeroes the arrays in place rather than replacing them, so later reads see zero bytes of the
     * old length until new input is entered.
     */
    private fun clearPasswords() {
        viewState.clearFields()
        oldPassword.fill(0.toByte())
        newPassword.fill(0.toByte())
    }

    fun onOldPasswordEntered(oldPasswordHex: ByteArray) {
        presenterScope.launch {
            // The previous array is zeroed before its reference is dropped, so replaced password
            // bytes don't stay in memory.
            oldPassword.fill(0.toByte())
            oldPassword = oldPasswordHex
        }
    }

    fun onNewPasswordEntered(newPasswordHex: ByteArray) {
        presenterScope.launch {
            newPassword.fill(0.toByte())
            newPassword = newPasswordHex
        }
    }

    fun onConfirmButtonClicked() {
        presenterScope.launch {
            CallbackUtils.checkNetworkConnection { isConnected ->
                if (isConnected) {
                    viewState.showProgress()
                    // New password comes first, then old. Progress is shown first, and the success
                    // and failure callbacks below each call hideProgress.
                    interactor.changePassword(newPassword, oldPassword, null)
                } else {
                    viewState.showNetworkError()
                }
            }
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.close()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showInitialState()
            // The hint is shown only while the policy is enabled, matching the policy-specific
            // error choice in the failure callbacks.
            if (passwordPolicy.isEnabled()) {
                viewState.showPolicyHint()
            }
        }
    }

    override fun onDestroy() {
        // Zeroes the stored passwords and disposes the interactor before the superclass teardown
        // runs.
        clearPasswords()
        interactor.dispose()
        super.onDestroy()
    }

    override fun onChangePasswordFailed(errorMessage: String) {
        presenterScope.launch {
            viewState.hideProgress()
            // An empty message falls back to the same policy or password error as
            // onChangePasswordError. A non-empty message is shown as given.
            if (errorMessage.isEmpty()) {
                if (passwordPolicy.isEnabled()) viewState.showPolicyError() else viewState.showPasswordError()
            } else {
                viewState.showError(errorMessage)
            }
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordSuccessfully() {
        presenterScope.launch {
            viewState.hideProgress()
            // After success the stored arrays hold only zeros, so a repeated confirm without new
            // input would send zero-filled arrays.
            clearPasswords()
            viewState.showSuccess()
        }
    }

    override fun onChangePasswordNetworkError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showNetworkError()
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordError() {
        presenterScope.launch {
            viewState.hideProgress()
            if (passwordPolicy.isEnabled()) viewState.showPolicyError() else viewState.showPasswordError()
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordBadRequest() {
        presenterScope.launch {
            viewState.hideProgress()
            if (isPasswordPolicyEnabled()) viewState.showPolicyBadRequest() else viewState.showBadRequest()
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordUnexpectedError() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showUnexpectedError()
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordThrottled(seconds: Int) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showThrottled(seconds)
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordBlocked() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showBlocked()
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    override fun onChangePasswordOTPError(errorMessage: String) {
        presenterScope.launch {
            viewState.hideProgress()
            // The bytes are decoded to Strings for the view before clearPasswords runs; in the
            // reverse order the view would receive only zero characters.
            viewState.showOtpError(String(oldPassword), String(newPassword))
            clearPasswords()
            AppHolder.getInstance().callbacks.remove(null)
        }
    }

    /**
     * Public wrapper over the policy check, also used by onChangePasswordBadRequest.
     */
    fun isPasswordPolicyEnabled(): Boolean = passwordPolicy.isEnabled()
}
