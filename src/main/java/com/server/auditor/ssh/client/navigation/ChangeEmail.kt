/*
 * Runs the change-e-mail screen as a Moxy view whose presenter drives it through the view methods.
 * onSaveClick checks the e-mail, and the password when that field is visible, before passing them
 * to the presenter and asking it to confirm. The password field stays hidden until
 * showPasswordField.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.presenters.ChangeEmailPresenter
import com.server.auditor.ssh.client.views.ChangeEmailView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The account's new e-mail, with its password when the policy asks for it; a two-factor account
 * goes on to the code step. The flow ends with RESULT_OK once the e-mail has changed.
 */
class ChangeEmail : MvpAppCompatFragment(R.layout.change_email), ChangeEmailView {
    private val presenter by moxyPresenter { ChangeEmailPresenter() }
    /**
     * Looked up on each access through requireView, so reading it before onViewCreated or after
     * the view is destroyed throws.
     */
    private val emailField: EditText get() = requireView().findViewById(R.id.email_input_field)
    private val passwordField: EditText get() = requireView().findViewById(R.id.password_input_field)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { presenter.onBackPressed() }
        view.findViewById<View>(R.id.save_button).setOnClickListener(ChangeEmailSaveClickListener(this))
        view.findViewById<View>(R.id.clear_email_button).setOnClickListener(ChangeEmailDeleteClickListener(this))
    }

    /**
     * Clearing the errors and hiding progress also re-enables save, through hideProgress.
     */
    override fun resetState() {
        emailField.error = null
        passwordField.error = null
        hideProgress()
    }

    override fun showEmail(email: String) = emailField.setText(email)

    override fun showPasswordField() {
        passwordField.visibility = View.VISIBLE
    }

    /**
     * Save stays disabled while progress shows, so a second save can't be tapped until
     * hideProgress.
     */
    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        setConfirmButtonEnabled(false)
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        setConfirmButtonEnabled(true)
    }

    /**
     * navigateUp returns false when there is no earlier destination in the graph, and then the
     * whole activity closes.
     */
    override fun goBack() {
        if (!findNavController().navigateUp()) requireActivity().finish()
    }

    /**
     * The result is set before finish so that the caller gets RESULT_OK.
     */
    override fun showSuccess() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun showEmailError(message: String) {
        emailField.error = message
    }

    override fun showPasswordError(message: String) {
        passwordField.error = message
    }

    /**
     * The code step reads the e-mail and password from these argument keys.
     */
    override fun showTotpError(email: String, password: String) =
        findNavController().navigate(R.id.changeEmailRequireTwoFactorCode, bundleOf("email" to email, "password" to password))

    override fun showErrorMessage(message: String) = showEmailError(message)

    override fun finishWithSuccess() = showSuccess()

    override fun initView() {}

    override fun navigateBack() = goBack()

    override fun setConfirmButtonEnabled(isEnabled: Boolean) {
        requireView().findViewById<View>(R.id.save_button).isEnabled = isEnabled
    }

    companion object {
        @JvmStatic
        fun onSaveClick(fragment: ChangeEmail, view: View) {
            val email = fragment.emailField.text.toString().trim()
            if (!EmailValidator.INSTANCE.validate(email)) {
                fragment.emailField.error = fragment.getString(R.string.error_incorrect_format)
                return
            }
            // The presenter gets the e-mail even when an empty password then stops the save below.
            fragment.presenter.onEmailEntered(email)
            // The password counts only when showPasswordField has made the field visible; with it
            // hidden, the presenter gets the e-mail and then the confirm call.
            if (fragment.passwordField.visibility == View.VISIBLE) {
                val password = fragment.passwordField.text.toString()
                if (password.isEmpty()) {
                    fragment.passwordField.error = fragment.getString(R.string.error_empty_password)
                    return
                }
                // The password reaches the presenter as bytes from HexCodec, not as the typed
                // String.
                fragment.presenter.onPasswordEntered(HexCodec.toBytes(HexCodec.toHexChars(HexCodec.toBytes(password.toCharArray()))))
            }
            fragment.presenter.onConfirmButtonClicked()
        }

        @JvmStatic
        fun onDeleteClick(fragment: ChangeEmail, view: View) = fragment.emailField.text.clear()

        @JvmStatic
        fun isEmailValid(email: String?): Boolean = com.server.auditor.ssh.client.utils.EmailValidator.isValid(email)
    }
}
