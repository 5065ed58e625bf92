/*
 * Two-factor step of a password change, built without a presenter. The fragment holds a
 * ChangePasswordInteractor and serves as its callback. Confirm takes the trimmed code: an empty
 * code stops with an error. Otherwise the new and old passwords from the arguments go to the
 * interactor with the code. Every outcome except success ends as an error on the code field.
 * Success finishes the activity with RESULT_OK.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordInteractor
import com.server.auditor.ssh.client.utils.formatAsMmSs

/** The change of password's two-factor step: the change goes again with the code. */
class ChangePasswordRequireTwoFactorCode : Fragment(R.layout.login_require_two_factor_code),
    ChangePasswordInteractor.ChangePasswordCallback {
    /**
     * Created with the fragment and given it as callback. It is disposed in onDestroy.
     */
    private val interactor = ChangePasswordInteractor(this)
    private val codeField: EditText get() = requireView().findViewById(R.id.two_factor_code_input)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.confirm_button).setOnClickListener { onConfirmClicked() }
    }

    private fun onConfirmClicked() {
        val code = codeField.text.toString().trim()
        // showError returns Unit, so this returns early without calling the interactor.
        if (code.isEmpty()) return showError(getString(R.string.two_factor_code_invalid))
        val args = requireArguments()
        // The new password comes first, then the old one. Missing arguments become empty strings,
        // sent as US-ASCII bytes.
        interactor.changePassword(args.getString("newPassword").orEmpty().toByteArray(Charsets.US_ASCII),
            args.getString("oldPassword").orEmpty().toByteArray(Charsets.US_ASCII), code)
    }

    override fun onDestroy() {
        // Releases the interactor when the fragment itself is destroyed, before the superclass
        // finishes.
        interactor.dispose()
        super.onDestroy()
    }

    private fun showError(message: String) {
        // If a result arrives after the view is gone, the message is dropped instead of throwing.
        view?.findViewById<EditText>(R.id.two_factor_code_input)?.error = message
    }

    override fun onChangePasswordSuccessfully() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * The server's message is not used, and a fixed invalid-code text is shown.
     */
    override fun onChangePasswordOTPError(errorMessage: String) = showError(getString(R.string.two_factor_code_invalid))
    override fun onChangePasswordFailed(errorMessage: String) = showError(errorMessage)
    override fun onChangePasswordNetworkError() = showError(getString(R.string.toast_internet_available))
    override fun onChangePasswordError() = showError(getString(R.string.password_weak_error))
    /**
     * A bad request shows the same text as an unexpected error.
     */
    override fun onChangePasswordBadRequest() = onChangePasswordUnexpectedError()
    override fun onChangePasswordUnexpectedError() = showError(getString(R.string.login_registration_unexpected_error))
    /**
     * The wait in seconds is formatted by formatAsMmSs and placed into the message.
     */
    override fun onChangePasswordThrottled(seconds: Int) = showError(getString(R.string.change_password_throttled, seconds.formatAsMmSs()))
    override fun onChangePasswordBlocked() = showError(getString(R.string.change_password_blocked))
}
