/*
 * Wraps an AlertDialog.Builder so that calls chain: each setter returns this helper, and create
 * builds the dialog from everything set.
 */
package com.server.auditor.ssh.client.utils.dialogs

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.server.auditor.ssh.client.R

/** Fills an AlertDialog.Builder step by step; the log-out confirmation has its own title and message. */
class DialogBuilderHelper(private val builder: AlertDialog.Builder) {
    fun withCustomView(view: View) = apply { builder.setView(view) }

    /**
     * This sets only the title and message, and the buttons come from the setters below.
     */
    fun prepareLogoutDialog() = apply {
        builder.setTitle(R.string.logout_confirm_title).setMessage(R.string.logout_confirm_message)
    }

    fun setPositiveButton(textRes: Int, listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(textRes, listener) }

    fun setNegativeButton(textRes: Int, listener: DialogInterface.OnClickListener) = apply { builder.setNegativeButton(textRes, listener) }

    /**
     * The dialog is built but not shown, so the caller shows it.
     */
    fun create(): AlertDialog = builder.create()
}
