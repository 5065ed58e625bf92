package com.server.auditor.ssh.client.utils

import android.content.res.Resources

object DimensionUtils {
    /** Density-independent pixels in the screen's pixels. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
