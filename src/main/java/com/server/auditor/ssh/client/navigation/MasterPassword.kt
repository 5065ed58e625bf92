/*
 * Hosts the master-password (or SSO passphrase) prompt and acts as the view for a presenter that
 * handles login. The confirm button validates the field, turns the typed text into a byte array
 * while wiping the buffers it passes through, and hands that array to the presenter. The presenter
 * then calls back through the view methods here to show errors or progress, open the two-factor
 * screen, or finish the activity with a result code. Most callbacks are wrapped in
 * launchWhenStarted, so UI changes wait until the fragment is at least started. The result of the
 * two-factor screen returns through the back-stack saved state.
 */
package com.server.auditor.ssh.client.navigation

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.presenters.MasterPasswordPresenter
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.views.LoginView
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class MasterPassword : MvpAppCompatFragment(R.layout.master_password), LoginView {
    /**
     * Built lazily from the email navigation argument, so args must be readable when the presenter
     * is first accessed.
     */
    private val presenter by moxyPresenter {
        MasterPasswordPresenter(args.email)
    }

    /**
     * Read each time the field is validated; prepareViewForSSO swaps it for the passphrase
     * message, so the swap only affects confirms made afterwards.
     */
    private var errorStringRes = R.string.error_empty_password

    private lateinit var passwordValidationManager: FieldValidationManager
    private lateinit var progressDialogBuilder: ProgressDialogBuilder
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    private val args: MasterPasswordArgs by navArgs()

    override fun initView() {
        // All setup touches requireView(), and it is deferred until the lifecycle reaches STARTED;
        // progressDialogBuilder stays uninitialized until then, which is why onDestroy checks it.
        lifecycleScope.launchWhenStarted {
            applySecureFlag()
            initPasswordValidation()
            setupButtons()
            initProgressDialog()
        }
    }

    /**
     * Sets the activity result and closes the whole activity, not just this fragment.
     */
    private fun setResultAndFinish(resultCode: Int) {
        requireActivity().apply {
            setResult(resultCode)
            finish()
        }
    }

    //region Keys converting
    // Converts the entered password to hex bytes, wiping the intermediate buffers.
    private fun readPasswordHex(): ByteArray {
        // An empty field yields ByteArray(0) and leaves the field untouched; otherwise the field
        // is cleared first, and the text is then copied out of the Editable reference already
        // held.
        val passwordEditText = requireView().findViewById<MaterialEditText>(R.id.master_password_input_field)
        return if (passwordEditText.text.isNullOrEmpty()) {
            ByteArray(0)
        } else {
            val pwdEditable = passwordEditText.text
            passwordEditText.setText(null)
            // Sized to the typed length, so an 8-character entry gives CharArray(8); each
            // intermediate array is zero-filled right after the next conversion consumes it, and
            // only the final byte array survives.
            val pwdChars = CharArray(pwdEditable!!.length)
            pwdEditable.getChars(0, pwdEditable.length, pwdChars, 0)
            val pwdBytes = HexCodec.toBytes(pwdChars)
            pwdChars.fill(0.toChar())
            val pwdHexChars = HexCodec.toHexChars(pwdBytes)
            pwdBytes.fill(0)
            val pwdHexBytes = HexCodec.toBytes(pwdHexChars)
            pwdHexChars.fill(0.toChar())
            pwdHexBytes
        }
    }
    //endregion

    //region Control setup
    private fun setupButtons() {
        requireView().findViewById<MaterialButton>(R.id.logout_button).setOnClickListener {
            presenter.onLogoutClicked()
        }
        // Order matters: readPasswordHex empties the field before the input is reset to masked
        // mode, and onEncryptionPwdProcessed runs only after onConfirmClicked has received the
        // bytes; an invalid field stops here and shows errorStringRes.
        requireView().findViewById<MaterialButton>(R.id.confirm_button).setOnClickListener {
            if (isPasswordValid()) {
                presenter.onConfirmClicked(readPasswordHex())
                requireView().findViewById<MaterialEditText>(R.id.master_password_input_field).transformationMethod =
                    PasswordTransformationMethod()
                presenter.onEncryptionPwdProcessed()
            }
        }
    }

    private fun initProgressDialog() {
        progressDialogBuilder = ProgressDialogBuilder(
            resources.getString(R.string.progressdialog_login)
        )
    }
    //endregion

    //region Security

    private fun applySecureFlag() {
        // The secure flag is set only when the app setting is on, while clearSecureFlag in
        // onDestroy always clears it.
        if (App.getInstance().isSecureScreenEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    private fun clearSecureFlag() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    //endregion

    //region Passwords validation
    private fun initPasswordValidation() {
        passwordValidationManager =
            FieldValidationManager(requireView().findViewById<MaterialEditText>(R.id.master_password_input_field))
    }

    private fun isPasswordValid(): Boolean {
        // Passes only when the field is non-empty; any other check, such as whether the password
        // is correct, is left to the presenter.
        return passwordValidationManager.validate(errorStringRes) { !TextUtils.isEmpty(it) }
    }

    override fun showPasswordFieldError(errorString: String) {
        // Shows the message as the input field's own error rather than as a dialog; the other
        // error callbacks route through here.
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<MaterialEditText>(R.id.master_password_input_field).error =
                errorString
        }
    }

    override fun showInvalidPasswordError() {
        lifecycleScope.launchWhenStarted {
            showPasswordFieldError(getString(R.string.incorrect_password))
        }
    }

    override fun showInvalidPassphraseError() {
        lifecycleScope.launchWhenStarted {
            showPasswordFieldError(getString(R.string.incorrect_passphrase))
        }
    }
    //endregion

    override fun updateEmailField(email: String) {

    }

    override fun showUnexpectedError() {
        lifecycleScope.launchWhenStarted {
            showPasswordFieldError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showNetworkError() {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun showProgressDialog() {
        lifecycleScope.launchWhenStarted {
            // The isShowing check keeps repeated presenter calls from stacking a second dialog.
            if (!progressDialogBuilder.isShowing()) {
                progressDialogBuilder.show(context)
            }
        }
    }

    override fun hideProgressDialog() {
        lifecycleScope.launchWhenStarted {
            if (progressDialogBuilder.isShowing()) {
                progressDialogBuilder.dismiss()
            }
        }
    }

    override fun navigateUp() {

    }

    override fun showLoginIsBlocked(seconds: Int?) {
        lifecycleScope.launchWhenStarted {
            // With a wait time, the seconds go through formatAsMmSs into the throttling message;
            // with null, a generic try-later message is shown.
            val messageString: String = if (seconds != null) {
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    seconds.formatAsMmSs()
                )
            } else {
                getString(R.string.new_crypto_migration_security_token_throttled_later)
            }
            showPasswordFieldError(messageString)
        }
    }

    override fun showRequireTwoFactorVerificationScreen(
        email: String,
        encodedPasswordHex: String
    ) {
        lifecycleScope.launchWhenStarted {
            val argEmail = email
            val argPasswordHex = encodedPasswordHex

            // Email and encoded password are forwarded as navigation arguments, and the result
            // comes back through the saved-state key observed in onViewCreated.
            val destination = MasterPasswordDirections.actionMasterPasswordToLoginRequireTwoFactorCode(
                argEmail,
                argPasswordHex
            )
            findNavController().navigate(destination)
        }
    }

    override fun prepareViewForSSO() {
        lifecycleScope.launchWhenStarted {
            requireView().findViewById<AppCompatTextView>(R.id.title_text).text =
                getString(R.string.request_passphrase)
            requireView().findViewById<TextView>(R.id.master_password_description).text =
                getString(R.string.set_changed_passphrase)
            requireView().findViewById<TextInputLayout>(R.id.master_password_input_layout).hint =
                getString(R.string.encryption_passphrase)

            // Changes only the empty-field message; the validation rule stays non-empty.
            errorStringRes = R.string.error_empty_passphrase
        }
    }

    override fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            // 192 is also the code used by makeLogout, while finishFlowWithSuccess passes 191.
            setResultAndFinish(192)
        }
    }

    override fun finishFlowWithSuccess() {
        lifecycleScope.launchWhenStarted {
            setResultAndFinish(191)
        }
    }

    override fun showUserScheduledToDeleteDialog(message: String) {
        lifecycleScope.launchWhenStarted {
            // Not cancelable, so only the OK button dismisses it.
            AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
        }
    }

    override fun makeLogout() {
        lifecycleScope.launchWhenStarted {
            // The experimental logout is started, the login screen is opened, and then this
            // activity is finished with 192.
            AppHolder.getInstance().syncServiceHelper.startExperimentalLogout()
            ChangePasswordUtils.startLoginScreen(requireActivity())
            setResultAndFinish(192)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a current back-stack entry nothing is observed, so a two-factor result would
        // never reach the presenter.
        val navBackStackEntry = findNavController().currentBackStackEntry ?: return
        navBackStackEntry.savedStateHandle.getLiveData<Login2faAuthResponseModel>(
            "loginRequireTwoFactorCodeResultKey"
        ).observe(viewLifecycleOwner) { login2faAuthResponseModel ->
            presenter.onTwoFactorResult(login2faAuthResponseModel)
            // The key is removed once handled, since LiveData would otherwise redeliver the same
            // result to a later observer and repeat the login step.
            navBackStackEntry.savedStateHandle.remove<Login2faAuthResponseModel>(
                "loginRequireTwoFactorCodeResultKey"
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so system back goes to the presenter
        // only while the fragment is alive.
        onBackPressedCallback = requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                this
            ) {
                presenter.onBackPressed()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        clearSecureFlag()

        // The isInitialized guard covers a fragment destroyed before initView's started block ran.
        if (::progressDialogBuilder.isInitialized && progressDialogBuilder.isShowing()) {
            progressDialogBuilder.dismiss()
        }
        super.onDestroy()
    }

    fun showErrorSnackBar(error: String) {
        lifecycleScope.launchWhenStarted {
            // Skips the message when the fragment has no view at that moment.
            view?.let {
                UiMessages.SnackbarMaker.make(
                    it.context,
                    it,
                    error,
                    0
                )
                    .show()
            }
        }
    }
}
