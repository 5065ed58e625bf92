package com.server.auditor.ssh.client.pincode

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App

/**
 * Sets the app lock (a PIN of 4 or 6 digits, or a pattern) when none is set; turns it off, after
 * the code is confirmed, when one is.
 */
object AppLockSettings {

    fun open(activity: Activity) {
        if (PinLockChecker().isPinEnabled(App.getInstance().keyValueStorage)) {
            start(activity, PinScreenViewModel.ACTION_CLEAR)
            return
        }
        val actions = arrayOf(
            PinScreenViewModel.ACTION_SET_4, PinScreenViewModel.ACTION_SET_6, PinScreenViewModel.ACTION_SET_PATTERN
        )
        val titles = arrayOf(
            activity.getString(R.string.pin_4_digits), activity.getString(R.string.pin_6_digits),
            activity.getString(R.string.pattern)
        )
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_lock)
            .setItems(titles) { _, which -> start(activity, actions[which]) }
            .show()
    }

    private fun start(activity: Activity, action: String) {
        activity.startActivity(Intent(activity, PinScreenActivity::class.java).setAction(action))
    }
}
