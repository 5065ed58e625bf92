/*
 * Requests a reCAPTCHA check through SafetyNet with the app's key and reports the outcome to the
 * registration's presenter. A non-empty token goes to onRecaptchaTokenReceived. An empty token or
 * a failed task is logged as a handled exception and then reported through onRecaptchaFailed.
 */
package com.server.auditor.ssh.client.navigation.auth

import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.server.auditor.ssh.client.R

class ReCaptchaVerifier(private val registration: Registration) {
    fun run() {
        with(registration) {
            val recaptchaTask = SafetyNet.getClient(requireActivity()).verifyWithRecaptcha(getString(
                R.string.recaptcha_key
            ))
            // Listeners are attached after the request starts, and a Play services Task still
            // delivers a result that completed earlier.
            recaptchaTask.addOnSuccessListener {
                onRecaptchaSuccess(this@with, it)
            }
            recaptchaTask.addOnFailureListener {
                onRecaptchaFailure(this@with, it)
            }
        }
    }
    companion object {
        private fun onRecaptchaSuccess(registration: Registration, response: SafetyNetApi.RecaptchaTokenResponse) {
            with(registration) {
                val userResponseToken: String = response.tokenResult
                if (userResponseToken.isNotEmpty()) {
                    presenter.onRecaptchaTokenReceived(userResponseToken)
                } else {
                    CrashReporter.logHandledException(getString(R.string.recaptcha_empty_token_error))
                    presenter.onRecaptchaFailed()
                }
            }
        }
        private fun onRecaptchaFailure(registration: Registration, exception: Exception) {
            with(registration) {
                // When the exception carries no message, a string resource is used as the logged
                // text.
                CrashReporter.logHandledException(exception.message ?: getString(R.string.recaptcha_error))
                presenter.onRecaptchaFailed()
            }
        }
    }
}
