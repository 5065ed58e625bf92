/*
 * Asks the user to confirm using an account that already exists. OK forwards the choice to the
 * registration's presenter, and Cancel only cancels the dialog. The dialog is created before it is
 * shown so a show listener can recolour both buttons: accent colour for OK and a fixed palette
 * colour for Cancel. When the registration has no activity, nothing is shown.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.utils.ThemeUtils
import java.util.Locale

class ExistingAccountDialog(private val registration: Registration) {
    fun run() {
        with(registration) {
            activity?.apply {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.existing_account)
                builder.setMessage(R.string.existing_account_dialog_text)
                builder.setPositiveButton(this@with.resources.getText(R.string.ok)) { di, what ->
                    onExistingAccountConfirmed(this@with, di, what)
                }
                // Only the Cancel label is upper-cased, and Locale.ENGLISH keeps the result the
                // same whatever the device locale is.
                val buttonTitle = this@with.resources.getText(R.string.cancel).toString().uppercase(Locale.ENGLISH)
                builder.setNegativeButton(buttonTitle) { di, what -> onExistingAccountCancelled(di, what) }
                val dialog = builder.create()
                // AlertDialog buttons are only available once the dialog is shown, so the
                // colouring runs in the show listener rather than right after create.
                dialog.setOnShowListener { onDialogShow(dialog, this, it) }
                dialog.show()
            }
        }
    }
    companion object {
        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: FragmentActivity,
                              dialogInterface: DialogInterface) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                ThemeUtils.resolveColorAttr(
                    activity,
                    R.attr.colorAccent
                )
            )
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.palette_black_3
                )
            )
        }

        private fun onExistingAccountConfirmed(registration: Registration, dialog: DialogInterface, what: Int) {
            with(registration) {
                presenter.onExistingAccountConfirmed()
            }
        }

        private fun onExistingAccountCancelled(dialog: DialogInterface, what: Int) {
            dialog.cancel()
        }
    }
}
