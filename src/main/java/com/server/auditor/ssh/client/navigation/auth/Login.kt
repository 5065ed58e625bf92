/*
 * Runs the login screen as the view half of a Moxy presenter pair. User actions such as login,
 * Google, Apple, forgot password, back and email edits are forwarded to LoginPresenter, and the
 * presenter calls back through the LoginView overrides. Each of those overrides defers its work
 * with launchWhenResumed, so view lookups run only once the fragment is resumed. Results from the
 * team setup and two-factor screens arrive through the current back stack entry's
 * savedStateHandle, and each is removed after dispatch. The flow ends by finishing the host
 * activity with a result code, not by popping this fragment.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.contracts.auth.LoginView
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.firebase.FirebaseAuthManager
import com.server.auditor.ssh.client.fragments.sso.PassphraseExplanationArgs
import com.server.auditor.ssh.client.fragments.sso.SingleSignOnSignInArgs
import com.server.auditor.ssh.client.presenters.auth.LoginPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.utils.EmailValidator
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.dialogs.LoginBlockedDialogBuilder
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import java.util.Arrays

/**
 * The layout is passed to the constructor, so the views that the init methods look up are inflated
 * by the base fragment before initView's resumed block can run.
 */
class Login : MvpAppCompatFragment(R.layout.login_fragment), LoginView {

    /**
     * Assigned in onAttach and enabled there, so system back presses go to the presenter instead
     * of the default navigation pop.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    private val args by navArgs<LoginFragmentArgs>()

    /**
     * Built lazily by Moxy from the navigation arguments featureType and email, so args must be
     * readable the first time the presenter is touched.
     */
    private val presenter by moxyPresenter {
        LoginPresenter(args.featureType, args.email)
    }

    /**
     * Closes the whole host activity; callers pass RESULT_CANCELED (finishFlow) or
     * RESULT_FIRST_USER (finishWithSuccess).
     */
    private fun setResultAndFinish(resultCode: Int) {
        val activity = requireActivity()
        activity.setResult(resultCode)
        activity.finish()
    }

    private fun initActionBar() {
        val actionBarTitle = requireView().findViewById<AppCompatTextView>(R.id.action_bar_title)
        actionBarTitle.text = getString(R.string.log_in)
        requireView()
            .findViewById<AppCompatImageView>(R.id.action_bar_back_button)
            .setOnClickListener(::onBackClicked)
    }

    /**
     * Used by navigateUp when the navigation stack has nothing left to pop.
     */
    private fun finishFlow() {
        lifecycleScope.launchWhenResumed {
            setResultAndFinish(Activity.RESULT_CANCELED)
        }
    }

    /**
     * Stays null until initSSO runs, so the ?. calls in the Apple, Google and sign-out callbacks
     * do nothing before that.
     */
    private var ssoManager: FirebaseAuthManager? = null

    /**
     * Registered in a field initializer so that it exists before the fragment is created. The
     * returned intent, possibly null, goes straight to the presenter, which then decides on
     * startGoogleSignOnProcess.
     */
    private val googleSignInLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            presenter.onSignOnWithGoogleDataReceived(result.data)
        }

    /**
     * Obtained from ssoManager in initSSO; tryToAuthenticateWithGoogle and
     * makeGoogleClientSignedOut silently skip while it is null.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Only informs the presenter; the actual sign-in launch happens when the presenter calls
     * tryToAuthenticateWithGoogle.
     */
    private fun onGoogleButtonClick(v: View) {
        presenter.onGoogleClicked()
    }

    private fun initGoogleSignInButton() {
        requireView()
            .findViewById<MaterialButton>(R.id.sign_in_with_google_button)
            .setOnClickListener(::onGoogleButtonClick)
    }

    /** Apple Sign in */
    private fun onAppleButtonClick(v: View) {
        // Like the Google button, the click only reaches the presenter, which is expected to
        // answer through tryToAuthenticateWithApple.
        presenter.onAppleClicked()
    }

    private fun initAppleSignInButton() {
        requireView()
            .findViewById<MaterialButton>(R.id.sign_in_with_apple_button)
            .setOnClickListener(::onAppleButtonClick)
    }

    /**
     * Set in initView's resumed block. showProgressDialog and hideProgressDialog use it without an
     * isInitialized check, while onDestroy does check because the fragment may die before initView
     * ran.
     */
    private lateinit var progressDialogBuilder: ProgressDialogBuilder

    private fun initProgressDialog() {
        progressDialogBuilder = ProgressDialogBuilder(
            resources.getString(R.string.progressdialog_login)
        )
    }

    private lateinit var emailValidationManager: FieldValidationManager
    private lateinit var passwordValidationManager: FieldValidationManager

    private fun initPasswordField() {
        requireView()
            .findViewById<MaterialEditText>(R.id.editTextPassword)
            .setOnEditorActionListener { _, actionId, keyEvent ->
                if (keyEvent != null && keyEvent.action != KeyEvent.ACTION_DOWN) {
                    return@setOnEditorActionListener false
                }

                // This is a bitwise test, not an equality check. Any action sharing a bit with
                // IME_ACTION_DONE (6) passes, for example IME_ACTION_GO (2) since 2 and 6 is 2. An
                // actionId of 0 covers the Enter key with no IME action.
                if (actionId and EditorInfo.IME_ACTION_DONE != 0 || actionId == 0) {
                    // Submitting goes through the real button, so the same validation in
                    // onLoginButtonClick applies. A disabled button returns false and leaves the
                    // event to default handling.
                    if (requireView().findViewById<MaterialButton>(R.id.login_button).isEnabled) {
                        requireView().findViewById<MaterialButton>(R.id.login_button)
                            .performClick()
                        return@setOnEditorActionListener true
                    }

                    return@setOnEditorActionListener false
                }
                false
            }
    }

    /**
     * The button is shown explicitly here; its click only notifies the presenter, which may open
     * showResetPasswordDialog.
     */
    private fun initForgotPasswordButton() {
        requireView().findViewById<Button>(R.id.buttonForgotPassword).visibility =
            View.VISIBLE
        requireView().findViewById<Button>(R.id.buttonForgotPassword)
            .setOnClickListener {
                presenter.onForgotPasswordClicked()
            }
    }

    private fun initLoginButton() {
        requireView()
            .findViewById<MaterialButton>(R.id.login_button)
            .setOnClickListener { view ->
                onLoginButtonClick(view)
            }
    }

    private fun initEmailTextWatcher() {
        requireView().findViewById<MaterialEditText>(R.id.editTextLogin).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Every edit sends the whole current text to the presenter, not a diff.
                override fun afterTextChanged(s: Editable?) {
                    presenter.onEmailChanged(s.toString())
                }
            }
        )
    }

    /**
     * Wires listeners only; it relies on initValidationManagers having run first in initView so
     * that login clicks can validate.
     */
    private fun initViews() {
        initPasswordField()
        initForgotPasswordButton()
        initLoginButton()
        initEmailTextWatcher()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this as lifecycle owner ties the callback to the fragment, so it stops receiving
        // back presses once the fragment is destroyed.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
        backPressedCallback.isEnabled = true
    }

    /**
     * Called by the presenter. The secure flag is applied first, and validation managers are
     * created before the buttons that use them.
     */
    override fun initView() {
        lifecycleScope.launchWhenResumed {
            applySecureFlag()
            initActionBar()
            initValidationManagers()
            initViews()
            initSignInButtons()
            initProgressDialog()
        }
    }

    private fun onLoginButtonClick(view: View) {
        // The && short-circuits, so if the email fails, the password is not validated and shows no
        // error of its own.
        if (checkIsEmailValid() && checkIsPasswordValid()) {
            // getPassword clears the password field as a side effect, so the field is empty after
            // this call.
            presenter.onLoginClicked(getPassword())
            // Resets masking in case the field was switched to show its text.
            requireView().findViewById<MaterialEditText>(R.id.editTextPassword).transformationMethod =
                PasswordTransformationMethod()
            presenter.onLoginFinished()
        }
    }

    /**
     * Clears FLAG_SECURE whether or not applySecureFlag set it. A dialog still showing is
     * dismissed so it does not outlive the fragment.
     */
    override fun onDestroy() {
        clearSecureFlag()
        if (::progressDialogBuilder.isInitialized && progressDialogBuilder.isShowing()) {
            progressDialogBuilder.dismiss()
        }
        super.onDestroy()
    }

    override fun tryToAuthenticateWithGoogle() {
        lifecycleScope.launchWhenResumed {
            // Does nothing until initSSO has produced a client.
            googleSignInClient?.let {
                googleSignInLauncher.launch(it.signInIntent)
            }
        }
    }

    override fun startGoogleSignOnProcess(intent: Intent?) {
        lifecycleScope.launchWhenResumed {
            ssoManager?.startGoogleSignOn(intent)
        }
    }

    override fun showProgressDialog() {
        lifecycleScope.launchWhenResumed {
            // The guard keeps repeated presenter calls from stacking a second progress dialog.
            if (!progressDialogBuilder.isShowing()) {
                progressDialogBuilder.show(context)
            }
        }
    }

    override fun hideProgressDialog() {
        lifecycleScope.launchWhenResumed {
            progressDialogBuilder.run {
                if (isShowing()) {
                    dismiss()
                }
            }
        }
    }

    override fun showEmailFieldError(message: String) {
        lifecycleScope.launchWhenResumed {
            // This error slot is shared with the invalid-credential and unexpected-error messages
            // below.
            requireView().findViewById<MaterialEditText>(R.id.editTextLogin).error = message
        }
    }

    override fun showInfoSnackBar(message: String) {
        lifecycleScope.launchWhenResumed {
            view?.run {
                UiMessages.makeInfoSnackbar(context, this, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun showErrorSnackBar(error: String) {
        lifecycleScope.launchWhenResumed {
            view?.run {
                UiMessages.makeErrorSnackbar(context, this, error, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun updateEmailField(email: String) {
        lifecycleScope.launchWhenResumed {
            // Also re-enables the field, undoing a prior updateInputFieldsEnabling(false).
            requireView().findViewById<MaterialEditText>(R.id.editTextLogin).apply {
                isEnabled = true
                setText(email)
            }
        }
    }

    override fun showNetworkError() {
        lifecycleScope.launchWhenResumed {
            // showErrorSnackBar schedules its own resumed block, so the snackbar is posted from a
            // nested launch.
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun finishWithSuccess() {
        lifecycleScope.launchWhenResumed {
            setResultAndFinish(Activity.RESULT_FIRST_USER)
        }
    }

    override fun showInvalidCredentialsError() {
        lifecycleScope.launchWhenResumed {
            showEmailFieldError(getString(R.string.login_registration_invalid_credentials))
        }
    }

    /**
     * Only the two text fields are toggled; the buttons keep their state.
     */
    override fun updateInputFieldsEnabling(enabled: Boolean) {
        lifecycleScope.launchWhenResumed {
            with(requireView()) {
                findViewById<MaterialEditText>(R.id.editTextLogin).isEnabled = enabled
                findViewById<MaterialEditText>(R.id.editTextPassword).isEnabled = enabled
            }
        }
    }

    override fun showSingleSignOnSignUpScreen(
        email: String,
        firebaseToken: String,
        authMethod: Int,
        featureType: Int
    ) {
        // The shared SSO graph's start destination is changed before navigating, so the single
        // flow action opens the passphrase explanation screen. The argument bundle is built for
        // that destination.
        lifecycleScope.launchWhenResumed {
            val navController = findNavController()

            val ssoGraph = navController.graph.findNode(R.id.single_sign_on_flow)

            if (ssoGraph is NavGraph) {
                ssoGraph.setStartDestination(R.id.passphraseExplanation)
            }

            navController
                .navigate(
                    LoginDirections.actionLoginToSingleSignOnFlow().actionId,
                    PassphraseExplanationArgs.Builder(
                        email,
                        firebaseToken,
                        authMethod,
                        featureType
                    )
                        .build()
                        .toBundle()
                )
        }
    }

    override fun showSingleSignOnSignInScreen(
        email: String,
        firebaseToken: String,
        authMethod: Int,
        isLinking: Boolean
    ) {
        // Same flow action as the sign-up screen, but the start destination is switched to the
        // sign-in screen. isLinking is passed as an extra argument.
        lifecycleScope.launchWhenResumed {
            val navController = findNavController()

            val ssoGraph = navController.graph.findNode(R.id.single_sign_on_flow)
            if (ssoGraph is NavGraph) {
                ssoGraph.setStartDestination(R.id.singleSignOnSignIn)
            }

            navController
                .navigate(
                    LoginDirections.actionLoginToSingleSignOnFlow().actionId,
                    SingleSignOnSignInArgs.Builder(
                        email,
                        firebaseToken,
                        authMethod
                    )
                        .setIsLinkingKey(isLinking)
                        .build()
                        .toBundle()
                )
        }
    }

    override fun showUnexpectedError() {
        lifecycleScope.launchWhenResumed {
            showEmailFieldError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showLoginBlockedDialog(errorCode: Int?) {
        lifecycleScope.launchWhenResumed {
            // A null errorCode is passed through unchanged; LoginBlockedDialogBuilder decides the
            // text. OK both cancels and dismisses the dialog.
            val builder = AlertDialog.Builder(activity)
            LoginBlockedDialogBuilder(builder).setup(errorCode)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.cancel()
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun initSSO() {
        lifecycleScope.launchWhenResumed {
            // The presenter is handed to the manager as its partner. Both the Firebase manager and
            // the new Google client are signed out at once, so any earlier session is dropped
            // before a new sign-in starts.
            ssoManager = FirebaseAuthManager(
                requireActivity(),
                presenter
            ).also {
                it.signOut()
                googleSignInClient = it.getGoogleSignInClient()
                googleSignInClient?.signOut()
            }
        }
    }

    override fun showThrottlingError(throttlingSeconds: Int) {
        lifecycleScope.launchWhenResumed {
            // The remaining seconds are turned into text by formatAsMmSs before being put into the
            // string resource.
            showErrorSnackBar(
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    throttlingSeconds.formatAsMmSs()
                )
            )
        }
    }

    override fun tryToAuthenticateWithApple() {
        lifecycleScope.launchWhenResumed {
            ssoManager?.authenticateWithApple()
        }
    }

    /**
     * Both managers wrap the on-screen fields; the reset-password dialog builds its own manager
     * for its own field.
     */
    private fun initValidationManagers() {
        emailValidationManager = FieldValidationManager(
            requireView().findViewById(R.id.editTextLogin)
        )
        passwordValidationManager = FieldValidationManager(
            requireView().findViewById(R.id.editTextPassword)
        )
    }

    private fun checkIsEmailValid(): Boolean = isEmailFieldValid(emailValidationManager)

    /**
     * Takes the manager as a parameter so the reset-password dialog can reuse it. Empty text fails
     * before EmailValidator is consulted.
     */
    private fun isEmailFieldValid(validationManager: FieldValidationManager): Boolean =
        validationManager.validate(R.string.error_incorrect_format) { email ->
            !TextUtils.isEmpty(email) && EmailValidator.isValid(email)
        }

    private fun checkIsPasswordValid(): Boolean {
        return passwordValidationManager.validate(R.string.error_empty_password) { password ->
            !TextUtils.isEmpty(password)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Values stored under this key on this entry's savedStateHandle are passed to the
        // presenter while the view is alive.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<AuthResponseModel>("team_setup_request_result_key")
            ?.observe(viewLifecycleOwner) { authResponseModel ->
                dispatchAuthResponse(authResponseModel)
            }

        // The entry is captured so dispatchTwoFactorResult removes the result from the same handle
        // it was read from.
        findNavController().currentBackStackEntry?.let { currentBackStackEntry ->
            currentBackStackEntry.savedStateHandle.getLiveData<Login2faAuthResponseModel>("loginRequireTwoFactorCodeResultKey")
                .observe(viewLifecycleOwner) { login2faAuthResponseModel ->
                    dispatchTwoFactorResult(
                        currentBackStackEntry,
                        login2faAuthResponseModel
                    )
                }
        }
    }

    private fun dispatchAuthResponse(authResponseModel: AuthResponseModel) {
        with(presenter) {
            onAuthResponseReceived(authResponseModel)
        }

        // Removing the key after handing it over keeps a recreated view from getting the same
        // response a second time.
        findNavController().currentBackStackEntry?.savedStateHandle?.remove<AuthResponseModel>(
            "team_setup_request_result_key"
        )
    }

    private fun dispatchTwoFactorResult(
        currentBackStackEntry: NavBackStackEntry,
        login2faAuthResponseModel: Login2faAuthResponseModel
    ) {
        with(presenter) {
            onTwoFactorResultReceived(login2faAuthResponseModel)
        }

        // Cleared after dispatch for the same reason as the team setup result.
        currentBackStackEntry.savedStateHandle.remove<Login2faAuthResponseModel>(
            "loginRequireTwoFactorCodeResultKey"
        )

    }

    /**
     * An empty or null field returns a zero-length array and leaves the field untouched. Otherwise
     * the text is copied, then passed through HexCodec.toBytes, toHexChars and toBytes in turn.
     * Each intermediate buffer is zero-filled right after use, so only the returned array holds
     * the password.
     */
    private fun getPassword(): ByteArray {
        val editable = requireView().findViewById<MaterialEditText>(R.id.editTextPassword).text

        if (editable == null || editable.isEmpty()) {
            return ByteArray(0)
        }

        // the password must not stay in the field
        requireView().findViewById<MaterialEditText>(R.id.editTextPassword).setText(null)

        val charArray = CharArray(editable.length)
        editable.getChars(0, editable.length, charArray, 0)
        val keyBytes = HexCodec.toBytes(charArray)

        Arrays.fill(charArray, 0.toChar())

        val encodedPassword = HexCodec.toHexChars(keyBytes)

        Arrays.fill(keyBytes, 0)
        val result = HexCodec.toBytes(encodedPassword)
        Arrays.fill(encodedPassword, 0.toChar())

        return result
    }

    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    override fun showKeyGenerationError(message: String) {
        lifecycleScope.launchWhenResumed {
            val builder = AlertDialog.Builder(activity).setMessage(message)
                .setTitle(R.string.error_dialog_title)
                .setPositiveButton(
                    android.R.string.ok,
                    null
                )
            builder.show()
        }
    }

    /**
     * The email and already encoded password hex become navigation arguments of the two-factor
     * screen.
     */
    override fun showRequireTwoFactorVerificationScreen(email: String, encodedPasswordHex: String) {
        lifecycleScope.launchWhenResumed {
            val destination = LoginDirections.actionLoginToLoginRequireTwoFactorCode(
                email,
                encodedPasswordHex
            )
            findNavController().navigate(destination)
        }
    }

    override fun makeFirebaseAuthManagerSignedOut() {
        lifecycleScope.launchWhenResumed {
            ssoManager?.signOut()
        }
    }

    override fun makeGoogleClientSignedOut() {
        lifecycleScope.launchWhenResumed {
            googleSignInClient?.signOut()
        }
    }

    /**
     * The action bar back arrow takes the same presenter path as the system back button.
     */
    private fun onBackClicked(view: View) {
        presenter.onBackPressed()
    }

    /**
     * Opens a dialog pre-filled with the given email; it sends only a valid address and stays open
     * otherwise.
     */
    override fun showResetPasswordDialog(email: String) {
        lifecycleScope.launchWhenResumed {
            val resetPasswordDialog = AlertDialog.Builder(activity)
            val editTextDialog =
                View.inflate(
                    activity,
                    R.layout.edit_text_dialog,
                    null
                ) as LinearLayout
            val editTextDialogText =
                editTextDialog.findViewById<View>(R.id.editTextDialog) as MaterialEditText
            editTextDialogText.setText(email)
            editTextDialogText.setHint(R.string.email_hint)

            val dialog = resetPasswordDialog.setTitle(R.string.reset_password_dialog_title)
                .setMessage(R.string.reset_password_dialog_message)
                .setView(editTextDialog)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create()
            dialog.show()

            val buttonPositive = dialog.getButton(
                AlertDialog.BUTTON_POSITIVE
            )
            // The listener is attached after show() because getButton only returns the button once
            // the dialog is shown. Replacing it stops the default auto-dismiss, so an invalid
            // email keeps the dialog open.
            buttonPositive.setOnClickListener {
                if (isEmailFieldValid(FieldValidationManager(editTextDialogText))) {
                    presenter.onResetPasswordConfirmed(
                        editTextDialogText.text.toString().trim { it <= ' ' }
                    )
                    dialog.dismiss()
                }
            }
        }
    }

    override fun showResetPasswordLinkSuccessfullySent() {
        lifecycleScope.launchWhenResumed {
            showInfoSnackBar(getString(R.string.toast_password_reset_instructions))
        }
    }

    override fun showTeamRequestSetupScreen(authResponseModel: AuthResponseModel) {
        lifecycleScope.launchWhenResumed {
            val direction = LoginDirections.actionLoginToTeamSetupRequest(
                authResponseModel
            )
            findNavController().navigate(direction)
        }
    }

    override fun navigateUp() {
        lifecycleScope.launchWhenResumed {
            // popBackStack returns false when there is nothing to pop; the activity is then
            // finished as canceled.
            if (!findNavController().popBackStack()) {
                finishFlow()
            }
        }
    }

    private fun applySecureFlag() {
        // Applied only when the app's secure-screen setting is on. FLAG_SECURE keeps the window
        // out of screenshots and non-secure displays.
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

    /**
     * Only wires click handlers; the clients they need come later from initSSO.
     */
    private fun initSignInButtons() {
        initGoogleSignInButton()
        initAppleSignInButton()
    }

}
