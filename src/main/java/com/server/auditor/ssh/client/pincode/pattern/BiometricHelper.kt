/*
 * Shows the system biometric prompt with the caller's title, executor and callback. It does so
 * only when the device reports that weak-class biometrics can authenticate; otherwise it returns
 * without calling the callback.
 */
package com.server.auditor.ssh.client.pincode.pattern

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

/** Offers the biometric prompt where the device can authenticate with it; elsewhere does nothing. */
object BiometricHelper {

    fun authenticate(
        activity: FragmentActivity,
        title: String,
        executor: Executor,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
        // Any other status, such as no hardware or nothing enrolled, leaves the caller without a
        // prompt.
        if (BiometricManager.from(activity).canAuthenticate(authenticators) != BiometricManager.BIOMETRIC_SUCCESS) {
            return
        }
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(activity.getString(android.R.string.cancel))
            .setAllowedAuthenticators(authenticators)
            .build()
        BiometricPrompt(activity, executor, callback).authenticate(promptInfo)
    }
}
