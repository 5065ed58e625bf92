/*
 * Runs the sign-up screen as the passive view of RegistrationPresenter: user input and clicks go
 * to the presenter, and the presenter calls back through the AuthView methods to change
 * visibility, show errors, start single sign-on or navigate. Setup happens in initView, which the
 * presenter triggers, so the progress dialog builder and the validation managers exist only after
 * that call. Password text never reaches the presenter as a string, because each edit is first
 * turned into a byte array by hashPassword. Results from other screens come back by two routes:
 * the Google sign-in activity result through signInLauncher, and the trial setup answer through
 * the back stack entry's saved state. The companion object repeats several handlers as static
 * functions that take the fragment as an argument.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.snackbar.Snackbar
import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.ExperimentManager
import com.server.auditor.ssh.client.contracts.auth.AuthView
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.extensions.coroutines.runIfViewCreated
import com.server.auditor.ssh.client.fragments.sso.PassphraseExplanationArgs
import com.server.auditor.ssh.client.fragments.sso.SingleSignOnSignInArgs
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.SpannableTextUtils
import com.server.auditor.ssh.client.presenters.auth.RegistrationPresenter
import com.server.auditor.ssh.client.firebase.FirebaseAuthManager
import com.server.auditor.ssh.client.utils.EmailValidator
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.utils.dialogs.ProgressDialogBuilder
import com.server.auditor.ssh.client.utils.formatAsMmSs
import com.server.auditor.ssh.client.widget.PasswordStrengthBar
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Moxy fragment that inflates registration_fragment; the visible state is set by the presenter
 * through the AuthView overrides below.
 */
class Registration : MvpAppCompatFragment(R.layout.registration_fragment), AuthView {

    /**
     * Every view property here is a getter, not a cached field: each access runs findViewById on
     * requireView() again, so it always sees the current hierarchy but throws
     * IllegalStateException when the fragment has no view.
     */
    private val editTextLogin: EditText get() = requireView().findViewById(R.id.editTextLogin)
    private val editTextPassword: EditText get() = requireView().findViewById(R.id.editTextPassword)
    private val login_button: Button get() = requireView().findViewById(R.id.login_button)
    private val password_strength_bar: PasswordStrengthBar get() = requireView().findViewById(R.id.password_strength_bar)
    private val sign_in_with_google_button: View get() = requireView().findViewById(R.id.sign_in_with_google_button)
    private val sign_in_with_apple_button: View get() = requireView().findViewById(R.id.sign_in_with_apple_button)
    private val hibp_info: View get() = requireView().findViewById(R.id.hibp_info)
    private val alreadyHaveAnAccountLayout: View get() = requireView().findViewById(R.id.alreadyHaveAnAccountLayout)
    private val alreadyHaveAnAccount: View get() = requireView().findViewById(R.id.alreadyHaveAnAccount)
    private val action_bar_title: TextView get() = requireView().findViewById(R.id.action_bar_title)
    private val action_bar_back_button: View get() = requireView().findViewById(R.id.action_bar_back_button)
    private val password_strength_warning: TextView get() = requireView().findViewById(R.id.password_strength_warning)
    private val password_strength_suggestion1: TextView get() = requireView().findViewById(R.id.password_strength_suggestion1)
    private val password_strength_suggestion2: TextView get() = requireView().findViewById(R.id.password_strength_suggestion2)
    private val password_requirement_note: TextView get() = requireView().findViewById(R.id.password_requirement_note)
    private val password_input_layout: View get() = requireView().findViewById(R.id.password_input_layout)
    private val registration_container: ViewGroup get() = requireView().findViewById(R.id.registration_container)
    private val sso_buttons_section: View get() = requireView().findViewById(R.id.sso_buttons_section)
    private val passphrase_strength_section: View get() = requireView().findViewById(R.id.passphrase_strength_section)
    private val hibp_checking_progress: View get() = requireView().findViewById(R.id.hibp_checking_progress)
    private val check_password_hibp_events: View get() = requireView().findViewById(R.id.check_password_hibp_events)

    /**
     * Navigation arguments that supply the feature type, the prefilled email and the
     * sign-up-for-sync flag to the presenter.
     */
    private val args: AuthNavigationArgs by navArgs()

    /**
     * Read once when the fragment is constructed; it is null when ExperimentManager has no
     * experiment client, which makes the presenter's last constructor argument false.
     */
    private val createAccountFormVariant: String? =
        ExperimentManager.getExperimentClient()?.variant("animated_create_account_form_android")

    /**
     * Moxy creates the presenter lazily, so args and the variant are read only when it is first
     * built; the flag is true only for the exact variant string animated_create_account_form.
     */
    internal val presenter by moxyPresenter {
        RegistrationPresenter(
            args.featureType,
            args.email,
            args.isSignUpForSync,
            createAccountFormVariant == "animated_create_account_form"
        )
    }

    /**
     * Both are created by initSSO and stay null before it, so the sign-out and sign-in methods
     * below do nothing until then.
     */
    private var ssoManager: FirebaseAuthManager? = null
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Assigned in setupProgressDialog during initView; onDestroy checks isInitialized but the show
     * and hide methods do not, so the presenter must call initView before them.
     */
    private lateinit var progressDialogBuilder: ProgressDialogBuilder
    /**
     * Created in initValidationManagers and used only when the register button is clicked.
     */
    private lateinit var emailValidationManager: FieldValidationManager
    private lateinit var passwordValidationManager: FieldValidationManager

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * fragment is started; the result Intent, possibly null, is passed straight to the presenter.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onSignOnWithGoogleDataReceived(result.data)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With this fragment as lifecycle owner the callback is active only while the fragment is
        // started and is removed on destroy; system back goes to the presenter instead of the
        // default back stack pop.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onBackPressed() }
        onBackPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes the Boolean that the trial setup destination stores in this entry's saved
        // state; showSyncKeysAndIdentitiesScreen is what opens that destination.
        findNavController().currentBackStackEntry?.let { entry ->
            entry.savedStateHandle
                .getLiveData<Boolean>(KEY_TRIAL_SETUP_RESULT)
                .observe(
                    viewLifecycleOwner,
                    Observer { isSyncEnabled ->
                        presenter.onTrialSetupRequestResultReceived(isSyncEnabled)
                        // Removing the key after handling stops a recreated view from reading the
                        // same stored result again through getLiveData.
                        entry.savedStateHandle.remove<Boolean>(KEY_TRIAL_SETUP_RESULT)
                    }
                )
        }
    }

    override fun onDestroy() {
        // Clears FLAG_SECURE whether or not enableSecureScreen set it, so the host activity's
        // window does not stay secure after this screen is destroyed.
        clearSecureScreen()
        // The builder exists only if initView ran, so the isInitialized check avoids
        // UninitializedPropertyAccessException when the fragment is destroyed before setup.
        if (::progressDialogBuilder.isInitialized && progressDialogBuilder.isShowing()) {
            progressDialogBuilder.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Called by the presenter. The secure flag is set before any input is wired, the validation
     * managers exist before the register button can use them, and the progress dialog builder is
     * created last.
     */
    override fun initView() {
        runIfViewCreated {
            enableSecureScreen()
            bindActionBar()
            initValidationManagers()
            initViews()
            initSignInButtons()
            initAlreadyHaveAnAccount()
            initPasswordRequirementNote()
            initPasswordStrengthView()
            setupProgressDialog()
        }
    }

    private fun initViews() {
        initEmailField()
        initPasswordField()
        initPasswordEditorAction()
        initLoginButton()
        initHibpInfo()
    }

    private fun initEmailField() {
        // Each edit sends the whole current email text, not just the change, to the presenter.
        editTextLogin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                presenter.onEmailEntered(editable.toString())
            }
        })
    }

    private fun initPasswordField() {
        editTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                // The presenter gets only the byte array from hashPassword; the field's text is
                // not turned into a String here, and an empty field sends a zero-length array.
                val hashedPassword = hashPassword(editable)
                presenter.onPasswordEntered(hashedPassword)
            }
        })
    }

    // Submits the form from the keyboard while the register button is enabled.
    private fun initPasswordEditorAction() {
        editTextPassword.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                return@setOnEditorActionListener false
            }
            // The bitwise test accepts any action id that shares a bit with IME_ACTION_DONE, and 0
            // is the id used when Enter comes from a hardware key; nothing is submitted while the
            // register button is disabled.
            if (((actionId and EditorInfo.IME_ACTION_DONE) != 0 || actionId == 0) && login_button.isEnabled) {
                // performClick reuses the button's validation and presenter call rather than
                // repeating them here.
                login_button.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initLoginButton() {
        login_button.setOnClickListener {
            // && short-circuits, so an invalid email stops the check before the password is
            // validated and only the email error appears; the presenter is called only when both
            // fields pass.
            if (isEmailValid() && isPasswordValid()) {
                // The password field is set back to masked characters, whatever transformation it
                // had before, as registration starts.
                editTextPassword.transformationMethod = PasswordTransformationMethod()
                presenter.onRegisterButtonClicked()
            }
        }
    }

    private fun initPasswordStrengthView() {
        runIfViewCreated {
            // The bar is only made visible here; its value arrives later through
            // updatePasswordStrengthScore.
            password_strength_bar.visibility = View.VISIBLE
        }
    }

    private fun initGoogleSignInButton() {
        sign_in_with_google_button.setOnClickListener { presenter.onGoogleSignInButtonClicked() }
    }

    private fun initAppleSignInButton() {
        sign_in_with_apple_button.setOnClickListener { presenter.onAppleSignInButtonClicked() }
    }

    private fun initSignInButtons() {
        initGoogleSignInButton()
        initAppleSignInButton()
    }

    private fun initHibpInfo() {
        hibp_info.setOnClickListener { presenter.onHowDoWeKnowButtonClicked() }
    }

    private fun initAlreadyHaveAnAccount() {
        alreadyHaveAnAccountLayout.visibility = View.VISIBLE
        alreadyHaveAnAccount.setOnClickListener { presenter.onAlreadyHaveAnAccountButtonClicked() }
    }

    private fun initValidationManagers() {
        // Each manager is bound to one EditText and checks that field's text with the predicate
        // passed at click time.
        emailValidationManager = FieldValidationManager(editTextLogin)
        passwordValidationManager = FieldValidationManager(editTextPassword)
    }

    override fun showInfoSnackBar(message: String) {
        runIfViewCreated {
            // view is read again inside the block, so no snackbar is shown when the fragment has
            // lost its view.
            view?.let {
                UiMessages.makeInfoSnackbar(it.context, it, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun showErrorSnackBar(message: String) {
        runIfViewCreated {
            view?.let {
                UiMessages.makeErrorSnackbar(it.context, it, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun bindActionBar() {
        action_bar_title.text = getString(R.string.registration_screen)
        action_bar_back_button.setOnClickListener { presenter.onBackPressed() }
    }

    override fun showEmailFieldError(message: String) {
        runIfViewCreated {
            editTextLogin.error = message
        }
    }

    private fun isEmailValid(): Boolean {
        // Fails with error_incorrect_format for both an empty and a malformed address, since
        // isEmailPresentAndValid rejects both.
        return emailValidationManager.validate(R.string.error_incorrect_format) { isEmailPresentAndValid(it) }
    }

    private fun isPasswordValid(): Boolean {
        // Only emptiness is checked; no strength rule takes part in this validation.
        return passwordValidationManager.validate(R.string.error_empty_password) { isPasswordNotEmpty(it) }
    }

    override fun showProgressDialog() {
        runIfViewCreated {
            // The isShowing guard keeps repeated presenter calls from opening a second dialog;
            // dismiss is guarded the same way below.
            if (!progressDialogBuilder.isShowing()) {
                progressDialogBuilder.show(context)
            }
        }
    }

    override fun hideProgressDialog() {
        runIfViewCreated {
            if (progressDialogBuilder.isShowing()) {
                progressDialogBuilder.dismiss()
            }
        }
    }

    fun showPasswordFieldError(message: String) {
        runIfViewCreated {
            editTextPassword.error = message
        }
    }

    override fun showInvalidCredentialsError() {
        runIfViewCreated {
            // Invalid credentials and unexpected errors both appear as an error on the email
            // field, not as a snackbar.
            showEmailFieldError(getString(R.string.login_registration_invalid_credentials))
        }
    }

    private fun setupProgressDialog() {
        progressDialogBuilder = ProgressDialogBuilder(resources.getString(R.string.progressdialog_login))
    }

    override fun showUnexpectedError() {
        runIfViewCreated {
            showEmailFieldError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showThrottlingError(throttlingSeconds: Int) {
        runIfViewCreated {
            // throttlingSeconds is formatted with formatAsMmSs and inserted into the throttled
            // message, shown as an error snackbar.
            showErrorSnackBar(
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    throttlingSeconds.formatAsMmSs()
                )
            )
        }
    }

    override fun clearPasswordInputField() {
        runIfViewCreated {
            editTextPassword.setText("")
        }
    }

    override fun updatePasswordStrengthScore(strength: Strength) {
        runIfViewCreated {
            password_strength_bar.setStrength(strength)
        }
    }

    override fun setPasswordWarning(warning: String) {
        runIfViewCreated {
            // The warning row is shown first, animated if it was hidden, and the text is replaced
            // only when it differs, so identical updates on each keystroke leave the view
            // untouched.
            updatePasswordWarningVisibility(true)
            if (password_strength_warning.text.toString() != warning) {
                password_strength_warning.text = warning
            }
        }
    }

    override fun setFirstSuggestion(suggestion: String) {
        runIfViewCreated {
            updateFirstSuggestionVisibility(true)
            // Same order as the warning: visibility first, then the text only when it changed.
            if (password_strength_suggestion1.text.toString() != suggestion) {
                password_strength_suggestion1.text = suggestion
            }
        }
    }

    override fun setSecondSuggestion(suggestion: String) {
        runIfViewCreated {
            updateSecondSuggestionVisibility(true)
            if (password_strength_suggestion2.text.toString() != suggestion) {
                password_strength_suggestion2.text = suggestion
            }
        }
    }

    private fun initPasswordRequirementNote() {
        // Only the learn_more_highlight part of the note becomes clickable through
        // SpannableTextUtils; a tap calls the presenter rather than opening a link directly.
        val requirementNote = SpannableStringBuilder(getString(R.string.password_requirement_note))
        val targetText = getString(R.string.learn_more_highlight)
        SpannableTextUtils.applyClickableSpan(requirementNote, targetText, object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onPasswordRequirementNoteClicked()
            }
        })
        // A ClickableSpan in a TextView receives taps only when LinkMovementMethod is set.
        password_requirement_note.movementMethod = LinkMovementMethod.getInstance()
        // BufferType.SPANNABLE keeps the clickable span attached to the stored text.
        password_requirement_note.setText(
            requirementNote,
            TextView.BufferType.SPANNABLE
        )
        password_requirement_note.visibility = View.VISIBLE
    }

    override fun openHowDoWeKnowLink() {
        runIfViewCreated {
            val url = getString(R.string.how_we_check_passwords)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // resolveActivity returns null when no app can handle the VIEW intent, and then a
            // dialog with the address is shown instead of calling startActivity, which would throw
            // ActivityNotFoundException.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                showBrowserError(requireActivity(), url)
            }
        }
    }

    fun showCustomError(messageResId: Int?) {
        runIfViewCreated {
            // A null resource id falls back to the generic unexpected-error message.
            val message = if (messageResId != null) {
                getString(messageResId)
            } else {
                getString(R.string.login_registration_unexpected_error)
            }
            showErrorSnackBar(message)
        }
    }

    fun showGoogleSignInError() {
        runIfViewCreated {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun makeGoogleClientSignedOut() {
        runIfViewCreated {
            googleSignInClient?.signOut()
        }
    }

    override fun makeFirebaseAuthManagerSignedOut() {
        runIfViewCreated {
            ssoManager?.signOut()
        }
    }

    override fun updateEmailField(email: String) {
        runIfViewCreated {
            editTextLogin.setText(email)
        }
    }

    override fun initSSO() {
        runIfViewCreated {
            // The presenter is passed to FirebaseAuthManager with the activity; the manager and
            // its Google client are both signed out right after creation, before any sign-in from
            // this screen.
            ssoManager = FirebaseAuthManager(requireActivity(), presenter)
            ssoManager?.signOut()
            googleSignInClient = ssoManager?.getGoogleSignInClient()
            googleSignInClient?.signOut()
        }
    }

    override fun tryToAuthenticateWithApple() {
        runIfViewCreated {
            // The ?. call does nothing if initSSO has not created the manager.
            ssoManager?.authenticateWithApple()
        }
    }

    override fun startGoogleSignOnProcess(data: Intent?) {
        runIfViewCreated {
            ssoManager?.startGoogleSignOn(data)
        }
    }

    override fun tryToAuthenticateWithGoogle() {
        runIfViewCreated {
            // Launches the Google sign-in activity, whose result arrives in signInLauncher;
            // nothing is launched without a client from initSSO.
            googleSignInClient?.let {
                signInLauncher.launch(it.signInIntent)
            }
        }
    }

    override fun navigateUp() {
        runIfViewCreated {
            // popBackStack returns false when there is no entry to pop, and the activity is then
            // finished with RESULT_CANCELED.
            if (!findNavController().popBackStack()) {
                finishCancelled()
            }
        }
    }

    private fun finishCancelled() = finishWithResult(Activity.RESULT_CANCELED)

    override fun finishWithResult(resultCode: Int) {
        runIfViewCreated {
            val activity = requireActivity()
            // The result code is set before finish so that the calling activity receives it.
            activity.setResult(resultCode)
            activity.finish()
        }
    }

    private fun enableSecureScreen() {
        // FLAG_SECURE is set only when the app-wide setting is on; it blocks screenshots and
        // showing this window on non-secure displays.
        if (App.getInstance().isSecureScreenEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    private fun clearSecureScreen() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun openPasswordRequirementLink() {
        runIfViewCreated {
            val url = getString(R.string.learn_more_about_encryption_link)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val packageManager = activity?.packageManager
            // A missing package manager and an unresolved intent both lead to the same browser
            // error dialog.
            if (packageManager != null) {
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    showBrowserError(context, url)
                }
            } else {
                showBrowserError(context, url)
            }
        }
    }

    // Encodes the password as hex bytes, wiping every intermediate buffer.
    private fun hashPassword(password: Editable?): ByteArray {
        // Null and empty input return an empty array without calling HexCodec.
        return if (!password.isNullOrEmpty()) {
            val length = password.length
            val charArray = CharArray(length)
            // The characters are copied into a CharArray because, unlike a String, it can be
            // overwritten afterwards.
            password.getChars(0, length, charArray, 0)
            // Each also block zeroes the previous buffer right after the next step has consumed
            // it, so only the returned array is left, and the caller owns it.
            val passwordBytes = HexCodec.toBytes(charArray).also { charArray.fill(0.toChar()) }
            val hexChars = HexCodec.toHexChars(passwordBytes).also { passwordBytes.fill(0) }
            HexCodec.toBytes(hexChars)
                .also { hexChars.fill(0.toChar()) }
        } else {
            ByteArray(0)
        }
    }

    fun showReAuthenticationError() {
        runIfViewCreated {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun updatePasswordViewsVisibility(isVisible: Boolean) {
        runIfViewCreated {
            // The password field, requirement note and register button are hidden or shown
            // together; the email field and SSO buttons are not touched.
            password_input_layout.isVisible = isVisible
            password_requirement_note.isVisible = isVisible
            login_button.isVisible = isVisible
        }
    }

    override fun updatePasswordWarningVisibility(isNeeded: Boolean) {
        runIfViewCreated {
            // The early return when nothing changes avoids starting an empty transition on every
            // strength update.
            if (password_strength_warning.isVisible == isNeeded) {
                return@runIfViewCreated
            }
            // Ending running transitions first jumps the container to its current target state, so
            // a new change never starts while an earlier animation on the same container is half
            // done.
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            password_strength_warning.isVisible = isNeeded
        }
    }

    override fun updateFirstSuggestionVisibility(isNeeded: Boolean) {
        runIfViewCreated {
            // Same guard and transition sequence as the warning row, here for the first
            // suggestion.
            if (password_strength_suggestion1.isVisible == isNeeded) {
                return@runIfViewCreated
            }
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            password_strength_suggestion1.isVisible = isNeeded
        }
    }

    override fun updateSecondSuggestionVisibility(isNeeded: Boolean) {
        runIfViewCreated {
            if (password_strength_suggestion2.isVisible == isNeeded) {
                return@runIfViewCreated
            }
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            password_strength_suggestion2.isVisible = isNeeded
        }
    }

    override fun showSingleSignOnSignInScreen(
        email: String,
        firebaseToken: String,
        authMethod: Int,
        isUltimate: Boolean
    ) {
        val navController = findNavController()
        // The nested single_sign_on_flow graph's start destination is changed in place before
        // navigating, so the flow opens at singleSignOnSignIn; if the node is not a NavGraph the
        // cast gives null and the start stays as it is.
        val graph = navController.graph.findNode(R.id.single_sign_on_flow)
        (graph as? NavGraph)?.setStartDestination(R.id.singleSignOnSignIn)
        val actionId = RegistrationFragmentDirections.actionRegistrationToSingleSignOnFlow().actionId
        // Only email, token and auth method go into the bundle, built with the argument class of
        // the start destination chosen above.
        val bundle = SingleSignOnSignInArgs.Builder(email, firebaseToken, authMethod)
            .build()
            .toBundle()
        // The action id plus a hand-built bundle lets one action carry the arguments of whichever
        // start destination was set.
        navController.navigate(actionId, bundle)
    }

    override fun hidePasswordViewsBeforeAnimation() {
        runIfViewCreated {
            // SSO buttons are shown while the strength section, register button, password field
            // and note are set to GONE, so they take no layout space.
            sso_buttons_section.isVisible = true
            passphrase_strength_section.isGone = true
            login_button.isGone = true
            password_input_layout.isGone = true
            password_requirement_note.isGone = true
        }
    }

    override fun updateHibpCheckingProgressVisibility(isNeeded: Boolean) {
        runIfViewCreated {
            // Same guard and transition sequence as the other visibility updates, for the HIBP
            // progress indicator.
            if (hibp_checking_progress.isVisible == isNeeded) {
                return@runIfViewCreated
            }
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            hibp_checking_progress.isVisible = isNeeded
        }
    }

    override fun updateHibpButtonVisibility(isVisible: Boolean) {
        runIfViewCreated {
            if (check_password_hibp_events.isVisible == isVisible) {
                return@runIfViewCreated
            }
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            check_password_hibp_events.isVisible = isVisible
        }
    }

    override fun updateHowDoWeKnowVisibility(isVisible: Boolean) {
        runIfViewCreated {
            if (hibp_info.isVisible == isVisible) {
                return@runIfViewCreated
            }
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            hibp_info.isVisible = isVisible
        }
    }

    override fun updatePasswordStrengthScoreVisibility(isVisible: Boolean) {
        runIfViewCreated {
            if (passphrase_strength_section.isVisible == isVisible) {
                return@runIfViewCreated
            }
            TransitionManager.endTransitions(registration_container)
            TransitionManager.beginDelayedTransition(registration_container)
            passphrase_strength_section.isVisible = isVisible
        }
    }

    override fun updateScreenTitleSignUpForSync() {
        runIfViewCreated {
            action_bar_title.text = getString(R.string.welcome_signup_screen_for_sync)
        }
    }

    override fun showSyncKeysAndIdentitiesScreen() {
        runIfViewCreated {
            // Opens the trial setup destination; its Boolean answer comes back through the
            // saved-state observer set up in onViewCreated.
            val directions = RegistrationFragmentDirections.actionRegistrationToTrialSetupRequest()
            findNavController().navigate(directions)
        }
    }

    override fun showLoginScreen(email: String, featureType: Int) {
        runIfViewCreated {
            val navController = findNavController()
            val directions = RegistrationFragmentDirections.actionRegistrationToLogin()
                .setEmail(email)
                .setFeatureType(featureType)
            // popUpTo the current destination with inclusive true removes this screen from the
            // back stack, so going back from login does not return here.
            val navOptions = NavOptions.Builder()
                .setPopUpTo(navController.currentDestination!!.id, true)
                .build()
            navController.navigate(directions, navOptions)
        }
    }

    fun showIncorrectEmailError() {
        runIfViewCreated {
            showEmailFieldError(getString(R.string.error_incorrect_format))
        }
    }

    override fun updateInputFieldsEnabling(isEnabled: Boolean) {
        runIfViewCreated {
            editTextLogin.isEnabled = isEnabled
            editTextPassword.isEnabled = isEnabled
        }
    }

    override fun showSingleSignOnSignUpScreen(
        email: String,
        firebaseToken: String,
        authMethod: Int,
        featureType: Int
    ) {
        runIfViewCreated {
            val navController = findNavController()
            val graph = navController.graph.findNode(R.id.single_sign_on_flow)
            (graph as? NavGraph)?.setStartDestination(R.id.passphraseExplanation)
            val actionId = RegistrationFragmentDirections.actionRegistrationToSingleSignOnFlow().actionId
            // Same steps as showSingleSignOnSignInScreen, but the flow starts at
            // passphraseExplanation and featureType is added to the bundle.
            val bundle = PassphraseExplanationArgs.Builder(email, firebaseToken, authMethod, featureType)
                .build()
                .toBundle()
            navController.navigate(actionId, bundle)
        }
    }

    override fun updateRegisterButtonEnabling(isEnabled: Boolean) {
        runIfViewCreated {
            // The keyboard submit path also checks this flag, so disabling the button blocks both
            // a tap and Enter.
            login_button.isEnabled = isEnabled
        }
    }

    override fun showReCaptchaError() {
        runIfViewCreated {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showHIBPCheckingError() {
        runIfViewCreated {
            // An HIBP check failure is attached to the password field as an error, not shown as a
            // snackbar.
            showPasswordFieldError(getString(R.string.hibp_checking_something_went_wrong))
        }
    }

    override fun showNetworkError() {
        runIfViewCreated {
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun showAuthBlockedDialog(blockedSeconds: Int?) {
        runIfViewCreated {
            // Each dialog or action helper gets this fragment and is started with run().
            AuthBlockedDialog(this, blockedSeconds).run()
        }
    }

    override fun showExistingAccountDialog() {
        runIfViewCreated {
            ExistingAccountDialog(this).run()
        }
    }

    override fun showHibpCheckingSuggestion() {
        runIfViewCreated {
            ShowHibpSuggestionAction(this).run()
        }
    }

    override fun showReCaptcha() {
        runIfViewCreated {
            ReCaptchaVerifier(this).run()
        }
    }

    /** Masks the password again before the password field is shown. */
    fun preparePasswordInput() {
        editTextPassword.transformationMethod = PasswordTransformationMethod()
    }

    companion object {

        @JvmStatic
        fun dispatchTrialSetupResult(registration: Registration, entry: NavBackStackEntry, isSyncEnabled: Boolean?) {
            // A null result counts as false before it reaches the presenter, and the key is
            // removed as in onViewCreated.
            registration.presenter.onTrialSetupRequestResultReceived(isSyncEnabled == true)
            entry.savedStateHandle.remove<Boolean>(KEY_TRIAL_SETUP_RESULT)
        }

        @JvmStatic
        fun dispatchBackClick(registration: Registration, view: View) = registration.presenter.onBackPressed()

        @JvmStatic
        fun dispatchGoogleSignInClick(registration: Registration, view: View) = registration.presenter.onGoogleSignInButtonClicked()

        @JvmStatic
        fun dispatchAppleSignInClick(registration: Registration, view: View) = registration.presenter.onAppleSignInButtonClicked()

        /**
         * Goes through performClick, so the button's own listener with its validation does the
         * work.
         */
        @JvmStatic
        fun dispatchLoginClick(registration: Registration, view: View) = registration.login_button.performClick()

        @JvmStatic
        fun dispatchAlreadyHaveAccountClick(registration: Registration, view: View) =
            registration.presenter.onAlreadyHaveAnAccountButtonClicked()

        @JvmStatic
        fun dispatchEditorAction(registration: Registration, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Same filter as initPasswordEditorAction; && stops before performClick when the
            // action is not a submit or the button is disabled, and performClick's return, true
            // when a click listener ran, becomes the handled flag.
            if (event != null && event.action != KeyEvent.ACTION_DOWN) return false
            val isSubmit = (actionId and EditorInfo.IME_ACTION_DONE) != 0 || actionId == 0
            return isSubmit && registration.login_button.isEnabled && registration.login_button.performClick()
        }

        @JvmStatic
        fun dispatchPasswordNotEmptyCheck(password: String?): Boolean = isPasswordNotEmpty(password)

        @JvmStatic
        fun dispatchEmailPresentCheck(email: String?): Boolean = isEmailPresentAndValid(email)

        @JvmStatic
        fun dispatchSignInResult(registration: Registration, result: ActivityResult) =
            registration.presenter.onSignOnWithGoogleDataReceived(result.data)

        /**
         * Key shared with the trial setup destination through the saved state handle; both places
         * that read it remove it afterwards.
         */
        private const val KEY_TRIAL_SETUP_RESULT = "trial_setup_request_result_key"

        private fun isEmailPresentAndValid(email: String?): Boolean {
            // TextUtils.isEmpty is true for null and for an empty string, so EmailValidator only
            // ever sees non-empty input.
            return !TextUtils.isEmpty(email) && EmailValidator.isValid(email)
        }

        private fun isPasswordNotEmpty(password: String?): Boolean {
            return !TextUtils.isEmpty(password)
        }

        private fun showBrowserError(context: Context?, url: String) {
            // The URL itself becomes the message, and the OK button only dismisses the dialog.
            AlertDialog.Builder(context)
                .setTitle(R.string.message_could_not_open_browser)
                .setMessage(url)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

    }
}
