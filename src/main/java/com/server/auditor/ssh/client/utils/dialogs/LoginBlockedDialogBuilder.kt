package com.server.auditor.ssh.client.utils.dialogs

import android.app.AlertDialog
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.utils.formatAsMmSs

/**
 * The dialog for a blocked sign-in: the wait as mm:ss when the server gave the seconds, else "later".
 */
class LoginBlockedDialogBuilder(private val builder: AlertDialog.Builder) {
    fun setup(blockedSeconds: Int?): AlertDialog.Builder {
        val context = builder.context
        val message = if (blockedSeconds != null) {
            context.getString(R.string.new_crypto_migration_security_token_throttled_mm_ss, blockedSeconds.formatAsMmSs())
        } else {
            context.getString(R.string.new_crypto_migration_security_token_throttled_later)
        }
        return builder.setTitle(R.string.error_dialog_title).setMessage(message)
    }
}
