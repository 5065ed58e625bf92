/*
 * Builds the device JSON sent with log-in from the helper's name and OS version, plus an id that
 * is read from secure storage or, the first time, made and stored there.
 */
package com.server.auditor.ssh.client.support.device

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import java.util.UUID

/** The device's description for the account API, with an id made once and kept. */
class DeviceInfoRepository(private val deviceHelper: MobileDeviceHelper, private val storage: SecureStorage) {
    fun getDeviceInfo(): JsonObject = JsonObject().apply {
        addProperty("name", deviceHelper.getDeviceName())
        addProperty("os", deviceHelper.getOsVersion())
        addProperty("uid", getDeviceId())
    }

    private fun getDeviceId(): String {
        // The id is stored as its UTF-8 bytes and read back the same way.
        storage.getByteArray("device_id", null)?.let { return String(it) }
        return UUID.randomUUID().toString().also { storage.putByteArray("device_id", it.toByteArray()) }
    }
}
