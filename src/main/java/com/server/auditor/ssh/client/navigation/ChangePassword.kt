/*
 * Runs the change-password screen as a Moxy view. onConfirm, reached from the confirm button and
 * from handleEditorAction, checks the current password and then the new one. Only when both pass
 * does it give the presenter the old password, the new one and the confirm call, in that order.
 * The presenter answers through the view methods, which mostly set the one message line or the
 * button's state.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.presenters.ChangePasswordPresenter
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.views.ChangePasswordView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The account's current and new password; a two-factor account goes on to the code step. The
 * flow ends with RESULT_OK once the password has changed.
 */
class ChangePassword : MvpAppCompatFragment(R.layout.change_password), ChangePasswordView {
    private val presenter by moxyPresenter { ChangePasswordPresenter() }
    /**
     * Each field getter looks its view up through requireView, so it throws when the view doesn't
     * exist.
     */
    private val oldField: EditText get() = requireView().findViewById(R.id.old_password_input_field)
    private val newField: EditText get() = requireView().findViewById(R.id.new_password_input_field)
    private val message: TextView get() = requireView().findViewById(R.id.change_password_message)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { presenter.onBackPressed() }
        view.findViewById<View>(R.id.confirm_button).setOnClickListener { onConfirm() }
        newField.setOnEditorActionListener(ChangePasswordEditorActionListener(this))
    }

    /**
     * The else-if chain checks the new password only once the current one passes, so one tap marks
     * at most one field.
     */
    private fun onConfirm() {
        val old = oldField.text.toString()
        val new = newField.text.toString()
        if (!PasswordFilter.INSTANCE.isValid(old)) {
            oldField.error = getString(R.string.error_empty_password)
        } else if (!PasswordChangeValidator(this).isValid(new)) {
            newField.error = getString(R.string.error_same_password)
        } else {
            presenter.onOldPasswordEntered(toHex(old))
            presenter.onNewPasswordEntered(toHex(new))
            presenter.onConfirmButtonClicked()
        }
    }

    /**
     * Turns the typed text into the bytes the presenter takes, through HexCodec.
     */
    private fun toHex(password: String) = HexCodec.toBytes(HexCodec.toHexChars(HexCodec.toBytes(password.toCharArray())))

    private fun showMessage(text: String) {
        message.text = text
    }

    override fun clearFields() {
        oldField.text.clear()
        newField.text.clear()
    }

    /**
     * Progress shows only as a disabled confirm button; hideProgress enables it again.
     */
    override fun showProgress() {
        requireView().findViewById<View>(R.id.confirm_button).isEnabled = false
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.confirm_button).isEnabled = true
    }

    override fun showNetworkError() = showMessage(getString(R.string.toast_internet_available))

    /**
     * Finishes without setting a result, unlike showSuccess, so the caller gets whatever result
     * was set before, RESULT_CANCELED by default.
     */
    override fun close() = requireActivity().finish()

    /**
     * Empties the message line and hides the policy hint that showPolicyHint reveals.
     */
    override fun showInitialState() {
        showMessage("")
        requireView().findViewById<View>(R.id.password_policy_hint).visibility = View.GONE
    }

    override fun showPolicyHint() {
        requireView().findViewById<View>(R.id.password_policy_hint).visibility = View.VISIBLE
    }

    override fun showPolicyError() = showMessage(getString(R.string.password_policy_error))

    override fun showPasswordError() = showMessage(getString(R.string.password_weak_error))

    override fun showError(message: String) = showMessage(message)

    override fun showSuccess() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * Same text as showPolicyError; showBadRequest and showUnexpectedError likewise share one
     * message.
     */
    override fun showPolicyBadRequest() = showMessage(getString(R.string.password_policy_error))

    override fun showBadRequest() = showMessage(getString(R.string.login_registration_unexpected_error))

    override fun showUnexpectedError() = showMessage(getString(R.string.login_registration_unexpected_error))

    /**
     * The wait in seconds goes through formatAsMmSs before it fills the message.
     */
    override fun showThrottled(seconds: Int) =
        showMessage(getString(R.string.change_password_throttled, seconds.formatAsMmSs()))

    override fun showBlocked() = showMessage(getString(R.string.change_password_blocked))

    /**
     * The code step reads both passwords from these argument keys.
     */
    override fun showOtpError(oldPassword: String, newPassword: String) =
        findNavController().navigate(R.id.changePasswordRequireTwoFactorCode,
            bundleOf("oldPassword" to oldPassword, "newPassword" to newPassword))

    /**
     * validatePasswordInput reads the current-password field at call time, so a new password equal
     * to what is typed there fails; a null or empty password fails first.
     */
    object PasswordValidation {
        /** A new password is given and differs from the current one. */
        @JvmStatic
        fun validatePasswordInput(fragment: ChangePassword, password: String?): Boolean =
            isPasswordInputValid(password) && password != fragment.oldField.text.toString()
    }

    companion object {
        @JvmStatic
        fun handleEditorAction(fragment: ChangePassword, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only the done action confirms and returns true to mark the event handled; any other
            // action returns false and gets the default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            fragment.onConfirm()
            return true
        }

        /**
         * False for both null and the empty string; any other text, even spaces, passes.
         */
        @JvmStatic
        fun isPasswordInputValid(password: String?): Boolean = !password.isNullOrEmpty()
    }
}
