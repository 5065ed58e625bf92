/*
 * Shows a dialog saying login is blocked. It is built from the registration's activity and the
 * optional blocked-seconds count, and its single OK button closes it.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.app.AlertDialog
import android.content.DialogInterface
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.utils.dialogs.LoginBlockedDialogBuilder

class AuthBlockedDialog(private val registration: Registration, private val blockedSeconds: Int?) {
    fun run() {
        with(registration) {
            // blockedSeconds may be null, and LoginBlockedDialogBuilder.setup decides how that
            // case is shown.
            LoginBlockedDialogBuilder(AlertDialog.Builder(activity))
                .setup(blockedSeconds)
                .setPositiveButton(R.string.ok) { di, what -> onCancelClick(di, what) }
                .show()
        }
    }

    companion object {
        @JvmStatic
        fun onCancelClick(di: DialogInterface, what: Int) {
            di.cancel()
            di.dismiss()
        }
    }
}
