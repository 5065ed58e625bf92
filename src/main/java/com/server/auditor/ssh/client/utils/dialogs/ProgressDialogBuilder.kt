/*
 * Shows and dismisses one progress dialog, and keeps it so that isShowing and dismiss can reach
 * it.
 */
package com.server.auditor.ssh.client.utils.dialogs

import android.app.ProgressDialog
import android.content.Context

/** A modal, non-cancellable progress dialog with one message. */
class ProgressDialogBuilder(private val message: String) {
    private var dialog: ProgressDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(context: Context?) {
        // Without a context nothing is shown, and the kept dialog stays as it was.
        if (context == null) return
        dialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
