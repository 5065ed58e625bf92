package com.server.auditor.ssh.client.ui.sheets.actions

/** An action that a bottom sheet runs. */
fun interface OnSheetActionListener {
    fun onSheetAction()
}
