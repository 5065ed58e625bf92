package com.server.auditor.ssh.client.pincode

import com.server.auditor.ssh.client.crypto.storage.SecureStorage

/** Tells whether the app lock is on: a PIN or a pattern is stored. */
class PinLockChecker {

    fun isPinEnabled(storage: SecureStorage): Boolean = storage.getByteArray(PIN_CODE_KEY, null) != null

    companion object {
        const val PIN_CODE_KEY = "pin_code"
        const val PIN_TYPE_KEY = "pin_type"
    }
}
