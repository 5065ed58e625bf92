package com.server.auditor.ssh.client.synchronization.api.models

import android.os.Build

/** What the account API is told about this device when it logs in. */
class MobileDeviceHelper {
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getOsVersion(): String = "Android ${Build.VERSION.RELEASE}"
}
