/*
 * Runs the screen where the user enters the encryption passphrase during single sign-on, as a
 * passive Moxy view. Input events (text changes, continue, forgot passphrase, back) go to the
 * presenter, and the presenter drives the UI back through the view interface methods. Nearly every
 * view method runs inside launchWhenStarted or launchWhenResumed, so requireView and dialogs only
 * run once the fragment reaches that state. Results from the team setup and two-factor screens
 * come back through the current back stack entry's savedStateHandle, are handed to the presenter,
 * and are then removed. initView must run before showProgressDialog and hideProgressDialog,
 * because it creates the lateinit progress dialog builder.
 */
package com.server.auditor.ssh.client.fragments.sso

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.contracts.auth.SingleSignOnSignInView
import com.server.auditor.ssh.client.presenters.auth.sso.SingleSignOnSignInPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.utils.dialogs.LoginBlockedDialogBuilder
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import com.server.auditor.ssh.client.utils.EmailValidator
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The fragment only shows things and forwards events; the presenter holds the login state and
 * decides which method to call next.
 */
class SingleSignOnSignIn : MvpAppCompatFragment(R.layout.single_sign_on_sign_in), SingleSignOnSignInView {

    /**
     * Registered in onAttach with this fragment as lifecycle owner, so the system back press goes
     * to presenter.backClicked instead of the default pop.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Set only by initProgressDialogBuilder from initView; the show and hide methods use it
     * without an isInitialized check, while onDestroy checks it.
     */
    private lateinit var progressDialogBuilder: ProgressDialogBuilder

    private val args: SingleSignOnSignInArgs by navArgs()

    /**
     * Built by the moxyPresenter delegate from the navigation arguments emailKey,
     * firebaseTokenKey, loginFlowType and showTeamSetup.
     */
    private val presenter by moxyPresenter {
        SingleSignOnSignInPresenter(
            args.emailKey,
            args.firebaseTokenKey,
            args.loginFlowType,
            args.showTeamSetup
        )
    }

    /**
     * FLAG_SECURE keeps the passphrase screen out of screenshots and recents thumbnails, but only
     * when the config reports a product host; a null window skips it silently.
     */
    private fun setSecureFlag() {
        if (App.getConfig().isProductHost)
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
    }

    /**
     * Cleared with no check, so it also runs when setSecureFlag never set the flag.
     */
    private fun clearSecureFlag() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Wires the passphrase field and buttons to the presenter; each edit is reported after the
     * text has changed, with the current Editable.
     */
    private fun initViews() {
        val etPassphrase = requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field)
        etPassphrase.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.textChanged(s)
            }
        })
        // Masks the field again before login starts, in case it was switched to plain text, then
        // hands off to the presenter.
        requireView().findViewById<MaterialButton>(R.id.continue_button).setOnClickListener {
            requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field).transformationMethod = PasswordTransformationMethod()
            presenter.loginClicked()
        }
        requireView().findViewById<Button>(R.id.forgot_passphrase_button).setOnClickListener {
            presenter.forgotPassphraseClicked()
        }
        requireView().findViewById<AppCompatImageView>(R.id.action_bar_back_button).setOnClickListener {
            presenter.backClicked()
        }
        initEditorActionListener()
    }

    /**
     * Lets the keyboard action submit the passphrase the same way the continue button does.
     */
    private fun initEditorActionListener() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field).setOnEditorActionListener { _, keyCode, keyEvent ->
                // Only key-down events and the "done" or plain enter action submit the passphrase
                if (keyEvent != null && keyEvent.action != KeyEvent.ACTION_DOWN || !((keyCode and EditorInfo.IME_ACTION_DONE) != 0 ||
                            keyCode == EditorInfo.IME_NULL))
                    return@setOnEditorActionListener false
                // Keyboard submission follows the same gate as the button; while the presenter
                // keeps the button disabled, false is returned and the IME applies its default
                // behaviour.
                if (requireView().findViewById<MaterialButton>(R.id.continue_button).isEnabled) {
                    requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field).transformationMethod = PasswordTransformationMethod()
                    presenter.loginClicked()
                    return@setOnEditorActionListener true
                }
                false
            }
        }
    }

    private fun initProgressDialogBuilder() {
        progressDialogBuilder = ProgressDialogBuilder(resources.getString(R.string.progressdialog_login))
    }

    /**
     * Creates a validation manager for the given field and runs the email format check, passing
     * the format error string resource with it.
     */
    private fun validateInput(field: MaterialEditText): Boolean {
        val validationManager = FieldValidationManager(field)
        return validationManager
            .validate(R.string.error_incorrect_format) { checkEmailFormat(it) }
    }

    private fun checkEmailFormat(email: String?): Boolean {
        // Null and empty both give false before EmailValidator runs, so orEmpty only satisfies the
        // non-null parameter type.
        return !TextUtils.isEmpty(email) && EmailValidator.isValid(email.orEmpty())
    }

    private fun isInputValid(input: MaterialEditText): Boolean{
        return validateInput(input)
    }

    /**
     * On invalid input the dialog stays open, so the user can correct the address.
     */
    private fun resetPassword(dialog: AlertDialog, editText: MaterialEditText) {
        if (isInputValid(editText)) {
            val inputEmail = editText.text.toString().trim { it <= ' '}
            presenter.resetEncodedPassword(inputEmail)
            dialog.dismiss()
        }
    }

    /**
     * Focuses the passphrase layout and asks for the soft keyboard with SHOW_IMPLICIT, so the user
     * can type at once.
     */
    private fun requestFocusForPasswordField() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextInputLayout>(R.id.passphrase_input_layout).requestFocus()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(requireView().findViewById(R.id.passphrase_input_layout), InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * The isTablet boolean resource picks the full title on tablets and the short one on phones.
     */
    override fun initActionBar() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<AppCompatTextView>(R.id.action_bar_title).text =
                if (resources.getBoolean(R.bool.isTablet)) {
                    getString(R.string.enter_encryption_passphrase_title)
                } else {
                    getString(R.string.enter_encryption_passphrase_short_title)
                }
        }
    }

    private fun handleTeamSetupResult(result: AuthResponseModel) {
        presenter.onSuccessTeamSetupRequestProcessed(result)
        // The result is consumed, so it is not delivered again
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.remove<AuthResponseModel>("team_setup_request_result_key")
    }

    /**
     * Handles the two-factor result the same one-shot way as the team setup result, removing the
     * key from the same entry that delivered it.
     */
    private fun handleTwoFactorResult(
        currentBackStackEntry: NavBackStackEntry,
        result: Login2faAuthResponseModel
    ) {
        presenter.onTwoFactorCodeVerificationSuccess(result)
        currentBackStackEntry.savedStateHandle.remove<Any>("loginRequireTwoFactorCodeResultKey")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // They fire when a result is written under these exact string keys, which must match the
        // ones used by the team setup and two-factor screens.
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<AuthResponseModel>("team_setup_request_result_key")
            ?.observe(viewLifecycleOwner) { result ->
                handleTeamSetupResult(result)
            }
        findNavController()
            .currentBackStackEntry
            ?.let { currentBackStackEntry ->
                currentBackStackEntry.savedStateHandle.getLiveData<Login2faAuthResponseModel>("loginRequireTwoFactorCodeResultKey")
                    .observe(viewLifecycleOwner) { result ->
                        handleTwoFactorResult(currentBackStackEntry, result)
                    }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added disabled and then enabled at once in apply; it remains registered for as long as
        // this fragment's lifecycle is active.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.backClicked()
        }.apply {
            isEnabled = true
        }
    }

    /**
     * The isInitialized check covers the case where initView never ran, so the builder was never
     * created.
     */
    override fun onDestroy() {
        clearSecureFlag()
        if (::progressDialogBuilder.isInitialized && progressDialogBuilder.isShowing())
            progressDialogBuilder.dismiss()
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    override fun showResetPasswordDialog(email: String) {
        lifecycleScope.launchWhenStarted {
            // The builder name does not describe this dialog; it only builds the reset passphrase
            // prompt.
            val teamFullyOnboarded = AlertDialog.Builder(activity)
            val dialogMessage = View.inflate(activity, R.layout.edit_text_dialog, null) as LinearLayout
            val editText = dialogMessage.findViewById<View>(R.id.editTextDialog) as MaterialEditText
            editText.setText(email)
            editText.setHint(R.string.email_hint)
            val dialog = teamFullyOnboarded.setTitle(R.string.reset_passphrase_dialog_title)
                .setMessage(R.string.reset_password_dialog_message)
                .setView(dialogMessage)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create()
            dialog.show()
            val submitButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            submitButton.setOnClickListener {
                resetPassword(dialog, editText)
            }
        }
    }

    override fun navigateToTeamSetupRequestScreen(authResponseModel: AuthResponseModel) {
        lifecycleScope.launchWhenStarted {
            // The auth response model travels as a navigation argument; the outcome returns under
            // team_setup_request_result_key.
            val navigationAction = SingleSignOnSignInDirections.actionSingleSignOnSignInToTeamSetupRequest(authResponseModel)
            findNavController().navigate(navigationAction)
        }
    }

    override fun showTwoFactorVerifyCodeScreen(
        email: String,
        encodedPasswordHex: String,
        firebaseToken: String
    ) {
        lifecycleScope.launchWhenStarted {
            // The two-factor screen gets the email, hex-encoded password and Firebase token, and
            // returns its result under loginRequireTwoFactorCodeResultKey.
            val navigationAction = SingleSignOnSignInDirections.actionSingleSignOnSignInToLoginRequireTwoFactorCode(
                email,
                encodedPasswordHex,
                firebaseToken
            )
            findNavController().navigate(navigationAction)
        }
    }

    /**
     * The presenter controls this state, and both the button and the keyboard action read it.
     */
    override fun updateContinueButtonEnabling(isEnabled: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<MaterialButton>(R.id.continue_button).isEnabled = isEnabled
        }
    }

    override fun updateHintVisibility(isVisible: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<TextView>(R.id.hint).isVisible = isVisible
        }
    }

    override fun showPasswordResetInstructionMessage() {
        lifecycleScope.launchWhenStarted {
            showInfoSnackBar(getString(R.string.toast_password_reset_instructions))
        }
    }

    override fun initView() {
        // Order matters: listeners and the progress builder must exist before the presenter can
        // show progress or react to input.
        lifecycleScope.launchWhenStarted {
            setSecureFlag()
            initViews()
            initProgressDialogBuilder()
            requestFocusForPasswordField()
        }
    }

    /**
     * Locks the field, the forgot button and the back image during a request; the continue button
     * is handled separately by updateContinueButtonEnabling.
     */
    override fun updateInputFieldsEnabling(isEnabled: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field).isEnabled = isEnabled
            requireView().findViewById<Button>(R.id.forgot_passphrase_button).isEnabled = isEnabled
            requireView().findViewById<AppCompatImageView>(R.id.action_bar_back_button).isEnabled = isEnabled
        }
    }

    override fun showProgressDialog() {
        lifecycleScope.launchWhenStarted {
            // The isShowing check stops repeated calls from opening more than one progress dialog.
            if (!progressDialogBuilder.isShowing())
                progressDialogBuilder.show(context)
        }
    }

    override fun hideProgressDialog() {
        // This waits for the resumed state while showing only waits for started, so a hide that is
        // queued while the fragment is only started runs later.
        lifecycleScope.launchWhenResumed {
            if (progressDialogBuilder.isShowing())
                progressDialogBuilder.dismiss()
        }
    }

    /**
     * The error message text comes from the presenter and is shown as it is, with only an OK
     * button.
     */
    override fun showKeyGenerationError(message: String) {
        lifecycleScope.launchWhenStarted {
            AlertDialog.Builder(activity).setMessage(message)
                .setTitle(R.string.error_dialog_title)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun showInvalidPassphraseError() {
        lifecycleScope.launchWhenStarted {
            // Both passphrase errors go through showPassphraseError, which queues its own
            // resumed-state launch inside this one.
            showPassphraseError(getString(R.string.login_registration_invalid_passphrase))
        }
    }

    override fun showUnexpectedError() {
        lifecycleScope.launchWhenStarted {
            showPassphraseError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showPassphraseError(message: String) {
        lifecycleScope.launchWhenResumed {
            // Sets the error on the field itself, so it appears at the input rather than in a
            // snackbar.
            requireView().findViewById<MaterialEditText>(R.id.passphrase_input_field).error = message
        }
    }

    override fun showNetworkError() {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(getString(R.string.login_registration_network_error))
        }
    }

    override fun showSignInIsBlockedDialog(extError: Int?) {
        lifecycleScope.launchWhenResumed {
            val teamFullyOnboarded = AlertDialog.Builder(activity)
            // LoginBlockedDialogBuilder sets up the dialog from extError; OK cancels and then
            // dismisses it.
            LoginBlockedDialogBuilder(teamFullyOnboarded)
                .setup(extError)
                .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                    dialogInterface.cancel()
                    dialogInterface.dismiss()
                }
                .show()
        }
    }

    /**
     * Leaves the whole activity with RESULT_CANCELED rather than popping the navigation stack;
     * each step queues another launchWhenStarted.
     */
    override fun navigateUp() {
        lifecycleScope.launchWhenStarted {
            finishFlow()
        }
    }

    fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            finishFlowWithResult(Activity.RESULT_CANCELED)
        }
    }

    override fun finishFlowWithResult(result: Int) {
        lifecycleScope.launchWhenStarted {
            // Sets the result for the calling activity before finishing it, so that activity
            // receives this code.
            val activity = requireActivity()
            activity.setResult(result)
            activity.finish()
        }
    }

    override fun showErrorSnackBar(message: String) {
        // Error snackbars wait for the resumed state, while info snackbars only need started; both
        // use LENGTH_LONG.
        lifecycleScope.launchWhenResumed {
            UiMessages.makeErrorSnackbar(requireContext(), requireView(), message, Snackbar.LENGTH_LONG).show()
        }
    }

    fun showInfoSnackBar(message: String) {
        lifecycleScope.launchWhenStarted {
            UiMessages.makeInfoSnackbar(requireContext(), requireView(), message, Snackbar.LENGTH_LONG).show()
        }
    }

}
