package com.server.auditor.ssh.client.ui.sheets.actions

/** An action that a dialog's button runs. */
fun interface OnDialogActionListener {
    fun onDialogAction()
}
