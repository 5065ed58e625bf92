package com.server.auditor.ssh.client.synchronization.handleresponse

import android.os.Bundle

/** Told when a sync ends: its result code and its data ("bundle_action" names the sync). */
interface SyncCallbackResultReceiver {
    fun onServiceCallback(resultCode: Int, data: Bundle?)
}
