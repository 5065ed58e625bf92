/*
 * Serves as the view for an account-creation form. It passes email edits, password edits, button
 * clicks and back presses to a presenter built from navigation arguments, and it carries out the
 * presenter's callbacks by showing, hiding or filling widgets. Password text reaches the presenter
 * only as a byte array, and each char and byte buffer made along the way is zero-filled once the
 * next one exists. Every UI callback runs in a lifecycle-scoped coroutine, so calls that arrive
 * too early wait until the fragment is created or started. showRecaptcha reports its token or
 * failure back to the presenter, and navigateToLoadingScreen packs the presenter's values into
 * CreateTeamTrialSharingData for the next destination.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import com.google.android.gms.safetynet.SafetyNet
import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialAccountView
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialSharingData
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialAccountPresenter
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.widget.PasswordStrengthBar
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialAccount : MvpAppCompatFragment(R.layout.create_team_trial_account),
    CreateTeamTrialAccountView {

    /**
     * Each accessor calls requireView() and findViewById again on every read, so no reference is
     * cached across view recreation. Any read made while the fragment has no view throws
     * IllegalStateException. The reads below run inside coroutines that wait for the fragment's
     * lifecycle.
     */
    private val editTextLogin: EditText get() = requireView().findViewById(R.id.editTextLogin)
    private val editTextPassword: EditText get() = requireView().findViewById(R.id.editTextPassword)
    private val continue_button: View get() = requireView().findViewById(R.id.continue_button)
    private val back_button: View get() = requireView().findViewById(R.id.back_button)
    private val tt_password_strength_bar: PasswordStrengthBar get() = requireView().findViewById(R.id.tt_password_strength_bar)
    private val tt_password_strength_warning: TextView get() = requireView().findViewById(R.id.tt_password_strength_warning)
    private val tt_password_strength_suggestion1: TextView get() = requireView().findViewById(R.id.tt_password_strength_suggestion1)
    private val tt_password_strength_suggestion2: TextView get() = requireView().findViewById(R.id.tt_password_strength_suggestion2)
    private val tt_hibp_checking_progress: View get() = requireView().findViewById(R.id.tt_hibp_checking_progress)
    private val tt_hibp_info: View get() = requireView().findViewById(R.id.tt_hibp_info)
    private val tt_check_password_hibp_events: View get() = requireView().findViewById(R.id.tt_check_password_hibp_events)

    /**
     * Assigned in onCreate and removed in onDestroy. Reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Resolved lazily from the fragment's arguments the first time the presenter factory below
     * reads it.
     */
    private val args: CreateTeamTrialAccountArgs by navArgs()

    /**
     * The factory runs only when moxyPresenter needs a new presenter. The arguments are passed
     * positionally, so their order must match the presenter constructor: sharing key, group id,
     * group name key, team name key, team-created flag.
     */
    private val presenter by moxyPresenter {
        CreateTeamTrialAccountPresenter(
            args.sharingKey,
            args.groupId,
            args.groupNameKey,
            args.teamNameKey,
            args.isTeamCreated
        )
    }

    /**
     * Listener registration waits until the fragment is at least STARTED, so the views exist when
     * they are looked up.
     */
    override fun initView() {
        lifecycleScope.launchWhenStarted {
            // Email field - update state when user types
            editTextLogin.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is sent as an empty string, so onEmailChanged always
                    // receives a non-null value.
                    presenter.onEmailChanged(s?.toString() ?: "")
                }
            })

            // Password field - validate strength immediately as user types
            editTextPassword.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Pass the password to the presenter as hex-encoded bytes, wiping intermediate buffers
                    s?.let { editable ->
                        val passChars = CharArray(editable.length)
                        // getChars copies the text into a fresh array instead of making a String,
                        // so this copy can be overwritten. Each later buffer is zero-filled as
                        // soon as the next one is derived from it.
                        editable.getChars(0, editable.length, passChars, 0)
                        val passBytes = HexCodec.toBytes(passChars)
                        passChars.fill('\u0000')
                        val tempChars = HexCodec.toHexChars(passBytes)
                        passBytes.fill(0)
                        val tempBytes = HexCodec.toBytes(tempChars)
                        tempChars.fill('\u0000')
                        // tempBytes is the one buffer not wiped here. The fragment keeps no
                        // reference to it after this call.
                        presenter.onPasswordChanged(tempBytes)
                    }
                }
            })

            // Continue button
            continue_button.setOnClickListener {
                presenter.onContinueClicked()
            }

            // Back button
            back_button.setOnClickListener {
                presenter.onBackClicked()
            }
        }
    }

    override fun setEmail(email: String) {
        // setText fires the login TextWatcher once initView has attached it, so the presenter also
        // gets onEmailChanged with the filled-in address.
        lifecycleScope.launchWhenStarted {
            // Auto-populate email field
            editTextLogin.setText(email)
        }
    }

    override fun updateContinueButtonVisibility(isVisible: Boolean) {
        // Only the enabled state changes; the button stays on screen whatever the flag is.
        lifecycleScope.launchWhenStarted {
            // Enable/disable continue button
            continue_button.isEnabled = isVisible
        }
    }

    override fun setStrengthForPasswordBar(score: Strength) {
        lifecycleScope.launchWhenStarted {
            // Update password strength indicator bar
            tt_password_strength_bar.setStrength(score)
        }
    }

    override fun updatePasswordWarning(warning: String) {
        // An empty warning hides the view and leaves its old text in place. A non-empty warning
        // replaces the text and shows the view.
        lifecycleScope.launchWhenStarted {
            // Show/hide password strength warning
            if (warning.isNotEmpty()) {
                tt_password_strength_warning.text = warning
                tt_password_strength_warning.visibility = View.VISIBLE
            } else {
                tt_password_strength_warning.visibility = View.GONE
            }
        }
    }

    override fun showPasswordWarning(warning: String) {
        // Unlike updatePasswordWarning, this shows the view even for an empty string. The text is
        // written only when it differs from the current text.
        lifecycleScope.launchWhenStarted {
            // Show password strength warning, updating the text only when it changed
            if (tt_password_strength_warning.visibility != View.VISIBLE) {
                tt_password_strength_warning.visibility = View.VISIBLE
            }
            if (tt_password_strength_warning.text.toString() != warning) {
                tt_password_strength_warning.text = warning
            }
        }
    }

    override fun updatePasswordSuggestions(suggestions: List<String>) {
        // At most two suggestions are shown, and any others are ignored. For example,
        // ["a","b","c"] shows "a" and "b", ["a"] shows "a" and hides the second view, and an empty
        // list hides both.
        lifecycleScope.launchWhenStarted {
            // Show password improvement suggestions
            if (suggestions.isNotEmpty()) {
                tt_password_strength_suggestion1.text = suggestions[0]
                tt_password_strength_suggestion1.visibility = View.VISIBLE

                if (suggestions.size > 1) {
                    tt_password_strength_suggestion2.text = suggestions[1]
                    tt_password_strength_suggestion2.visibility = View.VISIBLE
                } else {
                    tt_password_strength_suggestion2.visibility = View.GONE
                }
            } else {
                tt_password_strength_suggestion1.visibility = View.GONE
                tt_password_strength_suggestion2.visibility = View.GONE
            }
        }
    }

    override fun showHibpCheckingProgress() {
        lifecycleScope.launchWhenStarted {
            // Show HIBP checking progress indicator
            tt_hibp_checking_progress.visibility = View.VISIBLE
        }
    }

    override fun hideHibpCheckingProgress() {
        lifecycleScope.launchWhenStarted {
            // Hide HIBP checking progress indicator
            tt_hibp_checking_progress.visibility = View.GONE
        }
    }

    override fun showHowDoWeKnow() {
        // Each call sets the click listener again, and the new one replaces the previous one.
        lifecycleScope.launchWhenStarted {
            // Show the "how do we know" info
            tt_hibp_info.visibility = View.VISIBLE
            tt_hibp_info.setOnClickListener {
                presenter.onHowDoWeKnowClicked()
            }
        }
    }

    override fun showFirstSuggestion(suggestion: String) {
        // The visibility check avoids a redundant set. The text, however, is assigned on every
        // call.
        lifecycleScope.launchWhenStarted {
            // Show first password improvement suggestion
            if (tt_password_strength_suggestion1.visibility != View.VISIBLE) {
                tt_password_strength_suggestion1.visibility = View.VISIBLE
            }
            tt_password_strength_suggestion1.text = suggestion
        }
    }

    override fun hideFirstSuggestion() {
        lifecycleScope.launchWhenStarted {
            // Hide first password suggestion
            tt_password_strength_suggestion1.visibility = View.GONE
        }
    }

    override fun showSecondSuggestion(suggestion: String) {
        // Same pattern as the first suggestion, but it acts only on the second view. That lets the
        // presenter drive the two slots on their own, unlike updatePasswordSuggestions.
        lifecycleScope.launchWhenStarted {
            // Show second password improvement suggestion
            if (tt_password_strength_suggestion2.visibility != View.VISIBLE) {
                tt_password_strength_suggestion2.visibility = View.VISIBLE
            }
            tt_password_strength_suggestion2.text = suggestion
        }
    }

    override fun hideSecondSuggestion() {
        lifecycleScope.launchWhenStarted {
            // Hide second password suggestion
            tt_password_strength_suggestion2.visibility = View.GONE
        }
    }

    override fun showHibpCheckingSuggestion() {
        // Like showHowDoWeKnow, this sets the click listener again on every call.
        lifecycleScope.launchWhenStarted {
            // Show HIBP checking suggestion button
            tt_check_password_hibp_events.visibility = View.VISIBLE
            tt_check_password_hibp_events.setOnClickListener {
                presenter.onCheckPasswordHibpClicked()
            }
        }
    }

    override fun hidePasswordWarning() {
        lifecycleScope.launchWhenStarted {
            // Hide password strength warning
            tt_password_strength_warning.visibility = View.GONE
        }
    }

    override fun hideHibpButton() {
        lifecycleScope.launchWhenStarted {
            // Hide HIBP check button
            tt_check_password_hibp_events.visibility = View.GONE
        }
    }

    override fun hideHowDoWeKnow() {
        lifecycleScope.launchWhenStarted {
            // Hide the "how do we know" info
            tt_hibp_info.visibility = View.GONE
        }
    }

    override fun navigateUp() {
        lifecycleScope.launchWhenStarted {
            // Navigate back to previous screen
            findNavController().navigateUp()
        }
    }

    override fun clearPasswordField() {
        // Clearing the field makes the password TextWatcher run again with an empty, non-null
        // Editable. onPasswordChanged is therefore called with bytes derived from an empty buffer.
        lifecycleScope.launchWhenStarted {
            editTextPassword.setText("")
        }
    }

    /**
     * isTeamOwner is stored as isSharingActionNeedPassword. The account password travels to the
     * next destination as a plain String inside the navigation argument.
     */
    override fun navigateToLoadingScreen(
        sharingType: String,
        sharingId: Long,
        sharingGroupName: String,
        teamName: String,
        accountPass: String,
        accountEmail: String,
        isTeamOwner: Boolean,
        reCaptchaToken: String
    ) {
        lifecycleScope.launchWhenStarted {
            // Navigate to loading screen with captured data
            val action = CreateTeamTrialAccountDirections
                .actionCreateTeamTrialAccountToCreateTeamTrialLoading(
                    CreateTeamTrialSharingData(
                        sharingType = sharingType,
                        sharingId = sharingId,
                        sharingGroupName = sharingGroupName,
                        teamName = teamName,
                        accountPass = accountPass,
                        accountEmail = accountEmail,
                        isSharingActionNeedPassword = isTeamOwner,
                        reCaptchaToken = reCaptchaToken
                    )
                )

            // findNavController throws if the fragment is not hosted by a NavHostFragment. The
            // generated action must exist in the navigation graph for this destination.
            findNavController().navigate(action)
        }
    }

    override fun openHibpInfoLink() {
        lifecycleScope.launchWhenStarted {
            // Open HIBP information link in external browser
            val url = getString(R.string.how_we_check_passwords)
            // resolveActivity returns null when no installed activity handles ACTION_VIEW for the
            // URL. In that case a dialog shows the URL as text instead of starting a browser.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                // Fallback: show dialog with the URL
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.message_could_not_open_browser)
                    .setMessage(url)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    fun showErrorSnackBar(message: String) {
        // This uses launchWhenCreated rather than launchWhenStarted. view?.let skips the snackbar
        // silently when the fragment has no view at that moment.
        lifecycleScope.launchWhenCreated {
            // Show error message to user
            view?.let {
                UiMessages.SnackbarMaker.make(it.context, it, message, 0).show()
            }
        }
    }

    override fun showRecaptcha() {
        // Play services Task listeners added without an executor run on the main thread, so the
        // presenter callbacks below run there.
        lifecycleScope.launchWhenCreated {
            val client = SafetyNet.getClient(requireActivity())
            val task = client.verifyWithRecaptcha(getString(R.string.recaptcha_key))

            task.addOnSuccessListener { response ->
                val token = response.tokenResult
                // An empty token counts as a failure. It is reported through CrashReporter and
                // routed to onRecaptchaFailed, the same path as a task failure.
                if (token.isNotEmpty()) {
                    presenter.onRecaptchaTokenReceived(token)
                } else {
                    CrashReporter.report(getString(R.string.recaptcha_empty_token_error))
                    presenter.onRecaptchaFailed()
                }
            }

            task.addOnFailureListener { exception ->
                val message = exception.message ?: getString(R.string.recaptcha_error)
                CrashReporter.report(message)
                presenter.onRecaptchaFailed()
            }
        }
    }

    override fun showReCaptchaError() {
        // showErrorSnackBar starts its own coroutine, so the snackbar appears only once the
        // fragment is created and has a view.
        lifecycleScope.launchWhenCreated {
            // Handle reCAPTCHA error
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set secure flag if enabled (prevent screenshots)
        if (App.getInstance().isSecureScreenEnabled()) {
            requireActivity().window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // Add back pressed callback
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            owner = this
        ) {
            // Handle back press via presenter
            presenter.onBackClicked()
        }
        // addCallback already creates the callback enabled; this line sets that state explicitly.
        onBackPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        // Clear secure flag
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Remove back pressed callback
        onBackPressedCallback.remove()

        super.onDestroy()
    }

    companion object
}
