package com.server.auditor.ssh.client.utils.dialog

import android.app.AlertDialog
import com.server.auditor.ssh.client.R

/** Fills an alert dialog builder with the app's standard dialogs. */
class ThemedDialogBuilderCompat(private val builder: AlertDialog.Builder) {
    /** Asks whether to log out; the caller adds the buttons. */
    fun createLogoutDialogBuilder(): AlertDialog.Builder =
        builder.setTitle(R.string.logout_dialog_title).setMessage(R.string.logout_dialog_message)
}
