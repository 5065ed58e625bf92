package com.server.auditor.ssh.client.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder

/**
 * Warns that this device holds changes not synced yet; in MODE_LOGOUT, logging out anyway drops
 * them (the account screen then opens the log-in screen), cancel keeps the account.
 */
class UnsyncedLogoutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unsynced_logout_activity)
        findViewById<View>(R.id.cancel_button).setOnClickListener { finish() }
        findViewById<View>(R.id.logout_button).setOnClickListener {
            if (intent.getIntExtra(EXTRA_MODE, 0) == MODE_LOGOUT) {
                AppHolder.getInstance().syncServiceHelper.startExperimentalLogout()
            }
            finish()
        }
    }

    companion object {
        const val EXTRA_MODE = "extra_mode"
        const val MODE_LOGOUT = 1
    }
}
