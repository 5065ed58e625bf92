package com.server.auditor.ssh.client.app.hibp

import com.server.auditor.ssh.client.support.api.PasswordBreachRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** Offers the breach check for a new password, runs it and reports what it found. */
class HibpInteractor(
    private val callback: Callback,
    private val dispatcher: CoroutineDispatcher,
    private val repository: PasswordBreachRepository,
) {
    interface Callback {
        fun onHibpCheckingIsAvailable()
        fun onHibpCheckingIsNotAvailable()
        fun onHibpCheckProcessing()
        /** The password was found among breached ones. */
        fun onHibpCheckInfoReady()
        /** The password was not found. */
        fun onHibpCheckInfoIsNotAvailable()
        fun onUnableToCheckPasswordBreaches()
        fun onHibpCheckFinished()
    }

    /** password: the hex bytes of the password. */
    suspend fun checkAvailability(password: ByteArray) {
        if (password.isNotEmpty() && repository.isAvailable()) callback.onHibpCheckingIsAvailable()
        else callback.onHibpCheckingIsNotAvailable()
    }

    suspend fun checkPassword(password: ByteArray) {
        callback.onHibpCheckProcessing()
        try {
            val count = withContext(dispatcher) { repository.countBreaches(password) }
            if (count > 0) callback.onHibpCheckInfoReady() else callback.onHibpCheckInfoIsNotAvailable()
        } catch (e: IOException) {
            callback.onUnableToCheckPasswordBreaches()
        }
        callback.onHibpCheckFinished()
    }
}
