package com.server.auditor.ssh.client.utils

import android.os.VibrationEffect
import android.os.Vibrator

object OSUtils {
    /** One pulse of the given length at the default strength. */
    @JvmStatic
    fun vibrate(vibrator: Vibrator, milliseconds: Long) {
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
