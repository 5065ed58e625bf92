package com.server.auditor.ssh.client.support.api

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import java.io.IOException
import java.security.MessageDigest

/**
 * Looks a password up in the breach-check range API by k-anonymity: only the first five hex
 * digits of its SHA-1 leave the device, and the match is made here among the answered suffixes.
 */
class PasswordBreachRepository(private val app: App) {
    fun isAvailable(): Boolean = app.isPasswordBreachCheckEnabled

    /** How often the password (its hex bytes) appears among breached ones; blocks. */
    fun countBreaches(password: ByteArray): Int {
        val raw = HexCodec.decode(password)
        val hash = HexCodec.encode(MessageDigest.getInstance("SHA-1").digest(raw))
        raw.fill(0)
        val response = RetrofitHelper.getHaveIBeenPwnedRestInterface().requestHashes(hash.substring(0, 5)).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IOException("Range lookup failed: HTTP ${response.code()}")
        val suffix = hash.substring(5)
        return body.lineSequence().map { it.trim().split(':') }
            .firstOrNull { it[0].equals(suffix, ignoreCase = true) }?.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
    }
}
