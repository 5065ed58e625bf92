/*
 * Opens the login navigation graph at the screen named by the intent's action and passes the
 * intent's extras to that first screen as its arguments. On a first create it adds the nav host
 * fragment and makes it primary; after recreation it reuses the existing host.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.os.Bundle
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity

/**
 * Hosts the sign-up, log-in and single sign-on screens. The intent's action picks the first
 * screen, its extras are that screen's arguments, and the screens set the activity's result.
 */
class LoginActivity : TransparentStatusBarActivity() {

    /** An "extraTheme" in the intent overrides the app's theme for these screens. */
    override fun getStatusBarTheme(): Int = intent?.getIntExtra(EXTRA_THEME, super.getStatusBarTheme()) ?: super.getStatusBarTheme()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Reusing the host that is already there keeps its back stack across recreation. commitNow
        // attaches a new host at once, so its controller can be read on the next line.
        val host = supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.login_nav_host, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.xml.login_navigation)
        // A missing action, an unknown one or the registration action all start at registration.
        graph.startDestination = when (intent.action) {
            LOGIN_FLOW_ACTION -> R.id.login
            MASTER_PASSWORD_FLOW_ACTION -> R.id.masterPassword
            MASTER_PASSWORD_EXPIRED_FLOW_ACTION -> R.id.masterPasswordExpired
            SINGLE_SIGN_ON_FLOW_ACTION -> {
                val ssoGraph = graph.findNode(R.id.single_sign_on_flow) as NavGraph
                // Only an extra equal to 1 opens sign-in directly; any other value, or no extra at
                // all, starts at the passphrase explanation.
                ssoGraph.startDestination =
                    if (intent.getIntExtra(EXTRA_NAVIGATION_START_DESTINATION, 0) == 1) R.id.singleSignOnSignIn else R.id.passphraseExplanation
                R.id.single_sign_on_flow
            }
            else -> R.id.registration
        }
        // The graph is set only after its start destination is chosen, so the extras go to the
        // right first screen.
        navController.setGraph(graph, intent.extras)
    }

    companion object {
        const val REGISTRATION_FLOW_ACTION = "registrationFlowAction"
        const val LOGIN_FLOW_ACTION = "loginFlowAction"
        const val MASTER_PASSWORD_FLOW_ACTION = "masterPasswordFlowAction"
        const val MASTER_PASSWORD_EXPIRED_FLOW_ACTION = "masterPasswordExpiredFlowAction"
        const val SINGLE_SIGN_ON_FLOW_ACTION = "singleSignOnFlowAction"
        const val EXTRA_THEME = "extraTheme"
        const val EXTRA_NAVIGATION_START_DESTINATION = "navigationStartDestination"
    }
}
