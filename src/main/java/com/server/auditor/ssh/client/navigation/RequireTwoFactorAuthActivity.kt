/*
 * Hosts the two-factor navigation graph in a NavHostFragment over the activity's content, with the
 * starting intent's extras as the graph's start arguments.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R

/**
 * Turns the account's two-factor authentication on ("actionTwoFactorEnable") or off
 * ("actionTwoFactorDisable"); it ends with RESULT_TWO_FACTOR_ENABLED or RESULT_TWO_FACTOR_DISABLED.
 */
class RequireTwoFactorAuthActivity : TransparentStatusBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the existing host.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.two_factor_auth_flow, intent.extras)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commit()
        }
    }

    companion object {
        /**
         * Custom result codes so the caller can tell the two outcomes apart.
         */
        const val RESULT_TWO_FACTOR_DISABLED = 611834
        const val RESULT_TWO_FACTOR_ENABLED = 611835
    }
}
