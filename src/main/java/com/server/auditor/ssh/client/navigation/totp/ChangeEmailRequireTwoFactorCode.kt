/*
 * Two-factor step of an e-mail change. The presenter gets the "email" and "password" fragment
 * arguments. The fragment forwards every edit of the code field and every confirm press to the
 * presenter. The presenter then drives the screen: confirm is disabled while it works, errors
 * appear on the code field, success finishes the activity with RESULT_OK, and back navigates up.
 * The remaining ChangeEmailView callbacks map onto these few actions.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.ChangeEmailRequireTwoFactorCodePresenter
import com.server.auditor.ssh.client.views.ChangeEmailView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The change of e-mail's two-factor step: the new e-mail goes again with the password and the code. */
class ChangeEmailRequireTwoFactorCode : MvpAppCompatFragment(R.layout.login_require_two_factor_code), ChangeEmailView {
    private val presenter by moxyPresenter {
        // Missing arguments become empty strings. The password is sent as its US-ASCII bytes.
        ChangeEmailRequireTwoFactorCodePresenter(requireArguments().getString("email").orEmpty(),
            requireArguments().getString("password").orEmpty().toByteArray(Charsets.US_ASCII))
    }
    /**
     * Looked up on every access, so it can only be used while the view exists.
     */
    private val codeField: EditText get() = requireView().findViewById(R.id.two_factor_code_input)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { presenter.onBackPressed() }
        view.findViewById<View>(R.id.confirm_button).setOnClickListener { presenter.onConfirmButtonClicked() }
        // Each edit sends the whole current text, and the presenter decides whether confirm
        // becomes enabled.
        codeField.doAfterTextChanged { presenter.onTwoFactorCodeEntered(it.toString()) }
    }

    /**
     * Confirm starts disabled until the presenter enables it.
     */
    override fun initView() = setConfirmButtonEnabled(false)

    override fun setConfirmButtonEnabled(isEnabled: Boolean) {
        requireView().findViewById<View>(R.id.confirm_button).isEnabled = isEnabled
    }

    /**
     * Progress is shown only by disabling confirm, which blocks a second submit while a request
     * runs.
     */
    override fun showProgress() = setConfirmButtonEnabled(false)

    override fun hideProgress() = setConfirmButtonEnabled(true)

    override fun showErrorMessage(message: String) {
        codeField.error = message
    }

    override fun finishWithSuccess() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * These callbacks have empty bodies and leave the screen as it is.
     */
    override fun resetState() {}
    override fun showEmail(email: String) {}
    override fun showPasswordField() {}
    override fun goBack() = navigateBack()
    override fun showSuccess() = finishWithSuccess()
    override fun showEmailError(message: String) = showErrorMessage(message)
    override fun showPasswordError(message: String) = showErrorMessage(message)
    /**
     * The e-mail and password passed in are not used. A fixed invalid-code message is shown
     * instead.
     */
    override fun showTotpError(email: String, password: String) = showErrorMessage(getString(R.string.two_factor_code_invalid))
}
