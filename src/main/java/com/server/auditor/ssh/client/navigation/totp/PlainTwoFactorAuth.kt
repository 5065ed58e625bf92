/*
 * Turns two-factor on or off through the account REST API, depending on the action argument. When
 * enabling, the first call sends an empty JSON body and shows the returned "secret". Confirm sends
 * the code as "otp_token" to the same endpoint. Every request goes through call, which runs it on
 * the provided dispatcher and returns to the view's scope. The result then reaches the success
 * lambda or the code field as an error. Success sets the matching activity result and finishes.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.navigation.RequireTwoFactorAuthActivity
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Turning two-factor on shows the TOTP secret that the account API hands out (for the
 * authenticator app chosen from the providers) and enables it with a code of that secret;
 * turning it off takes a current code.
 */
class PlainTwoFactorAuth : Fragment(R.layout.two_factor_auth) {
    private val args by navArgs<PlainTwoFactorAuthArgs>()
    /**
     * Any action other than "actionTwoFactorEnable" means disabling.
     */
    private val isEnabling get() = args.action == "actionTwoFactorEnable"
    private val codeField: EditText get() = requireView().findViewById(R.id.two_factor_code_input)
    /**
     * Kept on the fragment, not the view. Returning from the provider list reuses it instead of
     * requesting it again.
     */
    private var secret: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back finishes the activity without setting a result.
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { requireActivity().finish() }
        view.findViewById<View>(R.id.confirm_button).setOnClickListener { onConfirmClicked() }
        val chooseProvider = view.findViewById<View>(R.id.choose_provider_button)
        chooseProvider.visibility = if (isEnabling) View.VISIBLE else View.GONE
        chooseProvider.setOnClickListener {
            // The same action is passed on, so the provider list knows the mode.
            findNavController().navigate(R.id.chooseTwoFactorProvider, PlainTwoFactorAuthArgs(args.action).toBundle())
        }
        // Only when enabling. showSecret returns Unit, so the request runs only when no secret is
        // cached. An answer without "secret" leaves the display unchanged.
        if (isEnabling) secret?.let(::showSecret) ?: call(JsonObject()) { answer -> answer.get("secret")?.asString?.let(::showSecret) }
    }

    private fun showSecret(secret: String) {
        this.secret = secret
        // The secret is stored first, and the text is set only if the view still exists.
        view?.findViewById<TextView>(R.id.two_factor_secret)?.text = getString(R.string.two_factor_secret_format, secret)
    }

    private fun onConfirmClicked() {
        val code = codeField.text.toString().trim()
        // Returns early on an empty code without calling the API.
        if (code.isEmpty()) return showError(getString(R.string.two_factor_code_invalid))
        call(JsonObject().apply { addProperty("otp_token", code) }) {
            // The result code depends on the mode, so the caller can tell enabling from disabling.
            requireActivity().setResult(if (isEnabling) RequireTwoFactorAuthActivity.RESULT_TWO_FACTOR_ENABLED
                else RequireTwoFactorAuthActivity.RESULT_TWO_FACTOR_DISABLED)
            requireActivity().finish()
        }
    }

    private fun call(body: JsonObject, onSuccess: (JsonObject) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The request runs on the provided dispatcher, off the lifecycle scope's thread.
            val result = withContext(AppComponent.provideDispatcher()) {
                val api = RetrofitHelper.getAccountRestInterface()
                val authorization = RetrofitHelper.getAuthorization()
                // When enabling, the secret request and the confirmation use the same endpoint,
                // and only the body differs. The identity mapper passes the response JSON through
                // unchanged.
                ApiResult.of({ if (isEnabling) api.enableTwoFactor(authorization, body) else api.disableTwoFactor(authorization, body) }) { it }
            }
            // Back in the view's scope, each of the three ApiResult cases either calls onSuccess
            // or shows an error.
            when (result) {
                is ApiResult.Success -> onSuccess(result.value)
                is ApiResult.Error -> showError(result.message)
                // A network failure shows a fixed message, not a server text.
                ApiResult.NetworkError -> showError(getString(R.string.toast_internet_available))
            }
        }
    }

    private fun showError(message: String) {
        codeField.error = message
    }
}
