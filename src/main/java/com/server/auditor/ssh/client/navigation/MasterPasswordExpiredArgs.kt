/*
 * Carries the email to the expired master-password screen through a Bundle under "email", written
 * by toBundle and read back by fromBundle.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The account that the expired master-password screen unlocks. */
data class MasterPasswordExpiredArgs(val email: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("email", email) }

    companion object {
        /**
         * A missing or null email throws IllegalArgumentException.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MasterPasswordExpiredArgs(
            requireNotNull(bundle.getString("email")) { "Required argument \"email\" is missing" }
        )
    }
}
