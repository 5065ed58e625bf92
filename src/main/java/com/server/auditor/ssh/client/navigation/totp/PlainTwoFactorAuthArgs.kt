/*
 * Carries the two-factor screen's action as a navigation argument. toBundle writes it under the
 * "action" key, and fromBundle reads it back from there. fromBundle throws when that key is
 * missing.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.os.Bundle
import androidx.navigation.NavArgs

/** The two-factor screen's action: "actionTwoFactorEnable" or "actionTwoFactorDisable". */
data class PlainTwoFactorAuthArgs(val action: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("action", action) }

    class Builder(private val action: String) {
        fun build() = PlainTwoFactorAuthArgs(action)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlainTwoFactorAuthArgs(
            requireNotNull(bundle.getString("action")) { "Required argument \"action\" is missing" })
    }
}
