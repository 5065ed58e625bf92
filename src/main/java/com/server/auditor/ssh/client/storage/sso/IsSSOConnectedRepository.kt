package com.server.auditor.ssh.client.storage.sso

import com.server.auditor.ssh.client.app.App

/** Whether the logged-in account signed in through single sign-on (its password is a passphrase). */
class IsSSOConnectedRepository(private val app: App) {
    fun isSSOConnected(): Boolean = app.preferences.getBoolean(KEY, false)

    fun setSSOConnected(connected: Boolean) = app.preferences.edit().putBoolean(KEY, connected).apply()

    private companion object {
        const val KEY = "is_sso_connected"
    }
}
