package com.server.auditor.ssh.client.synchronization

import com.server.auditor.ssh.client.app.App

/** Starts and steers the synchronisation of this device's data with the account. */
class SyncServiceHelper(private val app: App = App.getInstance()) {
    /**
     * Turns synchronisation on for this device once it belongs to an account; the flag tells
     * whether the account already holds synchronised data.
     */
    fun activateDevice(isSyncFileExist: Boolean) {
        app.setSyncEnabled(true)
    }

    /**
     * Sends the local changes to the account and takes in the account's data. The bulk sync that
     * does it is issue 5's; until it is in, the changes stay marked in the local database.
     */
    fun startFullSync() {
    }
}
