/*
 * Waits until the extra keyboard row's width differs from the recorded width, then unregisters
 * itself and passes the new width and configuration to the keyboard manager, so the update runs
 * only once.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.content.res.Configuration
import android.view.ViewTreeObserver

class KeyboardLayoutListener(val previousWidth: Int, private val activity: TerminalActivity, val configuration: Configuration?) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (previousWidth != activity.additionalKeyboardLayout.width) {
            activity.additionalKeyboardLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.moreKeyboardManager.updateLayout(configuration, activity.additionalKeyboardLayout.width)
        }
    }
}
