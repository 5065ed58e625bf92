/*
 * Moxy view for the passphrase step of single sign-on sign-up. A PassphraseExplanationPresenter
 * built from the navigation arguments drives it through SingleSignOnSignInView calls. The fragment
 * forwards typing, continue, the toolbar back button and system back to that presenter. The
 * presenter in turn toggles buttons, the field, the hint, progress and errors. The flow ends by
 * finishing the activity with a result, canceled when the user goes back.
 */
package com.server.auditor.ssh.client.fragments.sso

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.auth.SingleSignOnSignInView
import com.server.auditor.ssh.client.presenters.auth.sso.PassphraseExplanationPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.dialogs.LoginBlockedDialogBuilder
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Single sign-on sign-up: tells that the data is encrypted with a passphrase that only the user
 * knows, takes it and creates the account with it. A new account has no two-factor or team
 * step, nor a passphrase to reset.
 */
class PassphraseExplanation : MvpAppCompatFragment(R.layout.passphrase_explanation), SingleSignOnSignInView {
    private val args: PassphraseExplanationArgs by navArgs()
    /**
     * moxyPresenter binds the presenter to this fragment's Moxy delegate; its factory reads the
     * four navigation arguments.
     */
    private val presenter by moxyPresenter {
        PassphraseExplanationPresenter(args.email, args.firebaseToken, args.authMethod, args.featureType)
    }
    /**
     * Created on first use, so the title string is read only once a dialog is needed.
     */
    private val progressDialogBuilder by lazy { ProgressDialogBuilder(getString(R.string.progressdialog_login)) }

    /**
     * Looked up on every access, and throws if the view is not created yet.
     */
    private val passphraseField get() = requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view lifecycle owner, so the callback goes away with the view, and
        // system back goes to the presenter instead of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { presenter.backClicked() }
    }

    override fun initActionBar() {
        requireView().findViewById<TextView>(R.id.action_bar_title).setText(R.string.encryption_passphrase)
    }

    override fun initView() {
        // Every change, clearing included, reaches the presenter with the field's Editable, which
        // may be null.
        passphraseField.doAfterTextChanged { presenter.textChanged(it) }
        requireView().findViewById<View>(R.id.continue_button).setOnClickListener { presenter.loginClicked() }
        requireView().findViewById<View>(R.id.action_bar_back_button).setOnClickListener { presenter.backClicked() }
    }

    override fun updateContinueButtonEnabling(isEnabled: Boolean) {
        requireView().findViewById<View>(R.id.continue_button).isEnabled = isEnabled
    }

    override fun updateHintVisibility(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.hint).isVisible = isVisible
    }

    override fun updateInputFieldsEnabling(isEnabled: Boolean) {
        passphraseField.isEnabled = isEnabled
    }

    override fun showProgressDialog() {
        // The isShowing checks keep show and dismiss from running twice when the presenter repeats
        // a call.
        if (!progressDialogBuilder.isShowing()) progressDialogBuilder.show(context)
    }

    override fun hideProgressDialog() {
        if (progressDialogBuilder.isShowing()) progressDialogBuilder.dismiss()
    }

    override fun showKeyGenerationError(message: String) {
        AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showInvalidPassphraseError() = showPassphraseError(getString(R.string.login_registration_invalid_passphrase))

    override fun showUnexpectedError() = showPassphraseError(getString(R.string.login_registration_unexpected_error))

    override fun showPassphraseError(message: String) {
        // The error appears inline on the input field rather than in a dialog or snackbar.
        passphraseField.error = message
    }

    override fun showNetworkError() = showErrorSnackBar(getString(R.string.login_registration_network_error))

    override fun showErrorSnackBar(message: String) =
        UiMessages.makeErrorSnackbar(requireContext(), requireView(), message, Snackbar.LENGTH_LONG).show()

    override fun showSignInIsBlockedDialog(extError: Int?) {
        // extError may be null and reaches the builder's setup as it is.
        LoginBlockedDialogBuilder(AlertDialog.Builder(activity)).setup(extError).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * Going back ends the whole activity as canceled instead of returning to an earlier screen.
     */
    override fun navigateUp() = finishFlowWithResult(Activity.RESULT_CANCELED)

    override fun finishFlowWithResult(result: Int) {
        // The result is set before finish so the launching activity receives it.
        requireActivity().setResult(result)
        requireActivity().finish()
    }

    override fun onDestroy() {
        // Dismisses a progress dialog that is still showing so it does not outlive the fragment's
        // window.
        hideProgressDialog()
        super.onDestroy()
    }

    override fun showResetPasswordDialog(email: String) = Unit

    override fun showPasswordResetInstructionMessage() = Unit

    override fun navigateToTeamSetupRequestScreen(authResponseModel: AuthResponseModel) = Unit

    override fun showTwoFactorVerifyCodeScreen(email: String, encodedPasswordHex: String, firebaseToken: String) = Unit
}
