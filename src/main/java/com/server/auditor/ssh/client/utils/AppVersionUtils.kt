package com.server.auditor.ssh.client.utils

import android.content.Context

object AppVersionUtils {
    /** The installed app's version name, empty when the package manager does not know it. */
    @JvmStatic
    fun getCurrentAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
