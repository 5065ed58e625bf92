/*
 * Carries the email to the master-password screen through a Bundle under "email"; toBundle and
 * fromBundle read and write the same key.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The account whose password the master-password screen asks for. */
data class MasterPasswordArgs(val email: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("email", email) }

    companion object {
        /**
         * Throws IllegalArgumentException when "email" is absent or null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MasterPasswordArgs(
            requireNotNull(bundle.getString("email")) { "Required argument \"email\" is missing" }
        )
    }
}
