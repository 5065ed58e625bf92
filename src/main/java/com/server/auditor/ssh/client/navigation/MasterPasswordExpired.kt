/*
 * A screen that asks for the master password (or, after prepareViewForSSO, the encryption
 * passphrase), checks the entered email and password locally, and hands the password to
 * MasterPasswordPresenter as bytes. The presenter drives the screen through the LoginView
 * callbacks. Almost every callback wraps its UI work in lifecycleScope.launchWhenStarted, so calls
 * made while the fragment is stopped wait until it is started again. A two-factor step is a
 * separate navigation destination, and its result comes back through the back-stack
 * savedStateHandle. The flow ends by setting an activity result code (191 or 192) and finishing
 * the host activity.
 */
package com.server.auditor.ssh.client.navigation

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.presenters.MasterPasswordPresenter
import com.server.auditor.ssh.client.utils.EmailValidator
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.views.LoginView
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import java.util.Arrays

class MasterPasswordExpired : MvpAppCompatFragment(R.layout.master_password_expired), LoginView {

    private val args: MasterPasswordExpiredArgs by navArgs()
    /**
     * Each of these getters looks the view up again on every access through requireView(), so
     * using one before onCreateView or after the view is destroyed throws instead of returning
     * null.
     */
    private val title_text get() = requireView().findViewById<TextView>(R.id.title_text)
    private val master_password_input_layout get() = requireView().findViewById<TextInputLayout>(R.id.master_password_input_layout)
    private val email_input_field get() = requireView().findViewById<EditText>(R.id.email_input_field)
    private val master_password_input_field get() = requireView().findViewById<EditText>(R.id.master_password_input_field)
    private val lost_data_value get() = requireView().findViewById<TextView>(R.id.lost_data_value)
    private val logout_button get() = requireView().findViewById<View>(R.id.logout_button)
    private val unlock_button get() = requireView().findViewById<View>(R.id.unlock_button)

    /**
     * These four lateinit fields are assigned only inside the initView and onAttach coroutines or
     * callbacks, not in a constructor, so anything that runs earlier must not touch them.
     */
    private lateinit var emailValidationManager: FieldValidationManager
    private lateinit var passwordValidationManager: FieldValidationManager
    private lateinit var progressDialogBuilder: ProgressDialogBuilder
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Starts as the empty-password message; prepareViewForSSO switches it to the passphrase
     * message, and validatePassword reads it at click time.
     */
    @StringRes
    private var passwordErrorResId = R.string.error_empty_password

    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        MasterPasswordPresenter::class.java.name + ".presenter"
    ) {
        // The factory reads args.email, so the presenter is tied to the email passed as a
        // navigation argument.
        MasterPasswordPresenter(args.email)
    }

    private val presenter: MasterPasswordPresenter by presenterDelegate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with this fragment as the lifecycle owner keeps the callback active only
        // while the fragment is at least started. Back presses then go to the presenter instead of
        // the default back handling.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }.apply {
            isEnabled = true
        }
    }

    override fun onDestroy() {
        clearSecureFlagIfNeeded()
        // The progress dialog builder is created only once initView's coroutine has run, so the
        // isInitialized check keeps onDestroy from failing when the fragment is torn down earlier.
        if (::progressDialogBuilder.isInitialized && progressDialogBuilder.isShowing()) {
            progressDialogBuilder.dismiss()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe 2FA result
        findNavController().currentBackStackEntry?.apply {
            // LiveData hands its latest value to each new observer, so onTwoFactorResult removes
            // the key after handling it. Without that, recreating the view would deliver the same
            // result again.
            savedStateHandle.getLiveData<Login2faAuthResponseModel>("loginRequireTwoFactorCodeResultKey")
                .observe(viewLifecycleOwner) { login2faAuthResponseModel ->
                    onTwoFactorResult(this, login2faAuthResponseModel)
                }
        }
    }

    override fun initView() {
        // The steps run in order inside one coroutine, so the validators and the dialog builder
        // already exist by the time the button listeners installed here can fire.
        lifecycleScope.launchWhenStarted {
            applySecureFlagIfNeeded()
            initValidationManagers()
            setupButtons()
            createProgressDialog()
            updateUnsyncedDataInfo()
        }
    }

    override fun prepareViewForSSO() {
        lifecycleScope.launchWhenStarted {
            // The title, hint and empty-field error are all switched to passphrase wording for
            // SSO.
            title_text.text = getString(R.string.master_passphrase_enter_pass_title)
            master_password_input_layout.hint = getString(R.string.encryption_passphrase)
            passwordErrorResId = R.string.error_empty_passphrase
        }
    }

    override fun updateEmailField(email: String) {
        lifecycleScope.launchWhenStarted {
            email_input_field.setText(email)
        }
    }

    override fun showInvalidPassphraseError() {
        lifecycleScope.launchWhenStarted {
            showPasswordFieldError(getString(R.string.incorrect_passphrase))
        }
    }

    override fun showInvalidPasswordError() {
        lifecycleScope.launchWhenStarted {
            showPasswordFieldError(getString(R.string.incorrect_password))
        }
    }

    override fun showUserScheduledToDeleteDialog(message: String) {
        lifecycleScope.launchWhenStarted {
            AlertDialog.Builder(requireActivity()).setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false).show()
        }
    }

    override fun showProgressDialog() {
        lifecycleScope.launchWhenStarted {
            // The check keeps a second call from stacking another dialog on top of one that is
            // already showing.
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

    override fun finishFlowWithSuccess() {
        lifecycleScope.launchWhenStarted {
            finishWithResult(191)
        }
    }

    /**
     * The presenter may call this, but it has no effect on this screen.
     */
    override fun navigateUp() {
    }

    override fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            finishWithResult(192)
        }
    }

    /**
     * The experimental logout is started first, then the login screen is opened, and only then is
     * this activity finished with 192.
     */
    override fun makeLogout() {
        lifecycleScope.launchWhenStarted {
            AppHolder.getInstance().syncServiceHelper.startExperimentalLogout()
            ChangePasswordUtils.startLoginScreen(requireActivity())
            finishWithResult(192)
        }
    }

    override fun showRequireTwoFactorVerificationScreen(
        email: String,
        encodedPasswordHex: String
    ) {
        lifecycleScope.launchWhenStarted {
            // Email and encoded password hex are passed as navigation arguments. The verification
            // screen replies through the savedStateHandle key that onViewCreated observes.
            val direction = MasterPasswordExpiredDirections.actionMasterPasswordExpiredToLoginRequireTwoFactorCode(
                email,
                encodedPasswordHex
            )
            findNavController().navigate(direction)
        }
    }

    override fun showPasswordFieldError(message: String) {
        lifecycleScope.launchWhenStarted {
            master_password_input_field.error = message
        }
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

    fun showErrorSnackBar(error: String) {
        lifecycleScope.launchWhenStarted {
            // If the view is already gone, the snackbar is skipped rather than throwing.
            view?.let {
                UiMessages.SnackbarMaker.make(it.context, it, error, 0).show()
            }
        }
    }

    override fun showLoginIsBlocked(seconds: Int?) {
        lifecycleScope.launchWhenStarted {
            // A null value means no wait time is known, so the generic "try later" text is shown.
            // Otherwise the seconds are formatted with formatAsMmSs into the message.
            if (seconds != null) {
                showPasswordFieldError(
                    getString(
                        R.string.new_crypto_migration_security_token_throttled_mm_ss,
                        seconds.formatAsMmSs()
                    )
                )
            } else {
                showPasswordFieldError(getString(R.string.new_crypto_migration_security_token_throttled_later))
            }
        }
    }

    private fun applySecureFlagIfNeeded() {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. It is set only
        // when the app-wide secure-screen option is on.
        if (App.getInstance().isSecureScreenEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    private fun clearSecureFlagIfNeeded() {
        // This clears the flag unconditionally, even if applySecureFlagIfNeeded never set it.
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun finishWithResult(resultCode: Int) {
        // The result code is set before finish() so the caller of the activity receives it.
        requireActivity().run {
            setResult(resultCode)
            finish()
        }
    }

    private fun initValidationManagers() {
        emailValidationManager = FieldValidationManager(
            email_input_field
        )
        passwordValidationManager = FieldValidationManager(
            master_password_input_field
        )
    }

    private fun updateUnsyncedDataInfo() {
        // The text is filled in its own coroutine after the rest of initView's setup has been
        // queued.
        lifecycleScope.launchWhenStarted {
            lost_data_value.text = presenter.getUnsyncedDataDescription()
        }
    }

    private fun setupButtons() {
        logout_button.setOnClickListener { onLogoutClick(it) }
        unlock_button.setOnClickListener { onUnlockClick(it) }
    }

    private fun createProgressDialog() {
        progressDialogBuilder = ProgressDialogBuilder(resources.getString(R.string.progressdialog_login))
    }

    private fun onLogoutClick(view: View) {
        presenter.onLogoutClicked()
    }

    private fun onUnlockClick(view: View) {
        // && short-circuits, so when the email is invalid the password is not validated and its
        // error is not shown on that click.
        if (!(validateEmail() && validatePassword())) {
            return
        }
        // The password bytes go to the presenter first, then onUnlockClicked is called.
        // readPasswordHexBytes has already emptied the input field at this point.
        presenter.onPasswordEntered(readPasswordHexBytes())
        // Re-applies password masking to the field after it has been cleared.
        master_password_input_field.transformationMethod = PasswordTransformationMethod()
        presenter.onUnlockClicked()
    }

    private fun onTwoFactorResult(
        navBackStackEntry: NavBackStackEntry,
        authResponseModel: Login2faAuthResponseModel
    ) {
        // The result is forwarded before the key is removed, so the presenter always sees it once.
        presenter.onTwoFactorAuthResult(authResponseModel)
        navBackStackEntry.savedStateHandle.remove<Login2faAuthResponseModel>(
            "loginRequireTwoFactorCodeResultKey"
        )
    }

    private fun validateEmail(): Boolean =
        emailValidationManager.validate(
            R.string.error_incorrect_format
        ) { email ->
            !TextUtils.isEmpty(email) && EmailValidator.isValid(email)
        }

    private fun validatePassword(): Boolean =
        passwordValidationManager.validate(passwordErrorResId) { password ->
            !TextUtils.isEmpty(password)
        }

    private fun readPasswordHexBytes(): ByteArray {
        val nullableText = master_password_input_field.text
        // Empty input returns a zero-length array and leaves the field as it is. onUnlockClick
        // only gets here after validatePassword has rejected empty text.
        if (nullableText.isNullOrEmpty()) {
            return ByteArray(0)
        }
        // The field is cleared right after its Editable is captured, and the text is then copied
        // out of that captured object.
        master_password_input_field.setText(null)
        // The text is copied into a CharArray instead of a String so the copy can be overwritten
        // once it has been used.
        val passwordChars = CharArray(nullableText.length)
        nullableText.getChars(0, nullableText.length, passwordChars, 0)
        // Each intermediate array (chars, bytes, hex chars) is zero-filled right after the next
        // form is built from it, so only the returned hexBytes keeps the data. The caller owns
        // that array.
        val passwordBytes = HexCodec.toBytes(passwordChars)
        Arrays.fill(passwordChars, '\u0000')
        val hexChars = HexCodec.toHexChars(passwordBytes)
        Arrays.fill(passwordBytes, 0.toByte())
        val hexBytes = HexCodec.toBytes(hexChars)
        Arrays.fill(hexChars, '\u0000')
        return hexBytes
    }
}
