/*
 * Rates password strength with zxcvbn and checks whether a password's SHA-1 appears in a remote
 * breach list. setPassword pushes input into passwordInput, and passwordStrength's switchMap turns
 * each value into a new flow that measures strength on the default dispatcher, using
 * sanitizedInput as extra dictionary words. Breach checks launch in a Main-bound supervisor scope
 * but do their network work on a one-thread dispatcher. Each new check cancels the previous one.
 * onCleared cancels all jobs and closes that dispatcher.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import com.nulabinc.zxcvbn.Strength
import com.nulabinc.zxcvbn.Zxcvbn
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.security.MessageDigest
import java.util.concurrent.Executors

class PasswordStrengthStatusViewModel : ViewModel() {

    companion object {
        /**
         * The end of the prefix and the start of the remainder are both 5, so the hash splits with
         * no gap or overlap: a 40-character SHA-1 hex gives a 5-character prefix and a
         * 35-character suffix.
         */
        private const val hashIndexEnd = 5
        private const val hashIndexRest = 5
        private const val hashIndexStart = 0

        /**
         * Builds a fresh LiveData for a single input each call, separate from passwordInput and
         * passwordStrength.
         */
        @JvmStatic
        fun measureStrengthLiveData(viewModel: PasswordStrengthStatusViewModel, input: String): LiveData<Strength?> =
            viewModel.getMeasurePasswordStrength(input).asLiveData()
    }

    private val superJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(superJob + Dispatchers.Main)
    /**
     * A single thread makes network requests run one at a time; it must be closed in onCleared.
     */
    private val networkDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    private var breachCheckingJob: Job? = null

    private val passwordInput = MutableLiveData<String>()
    /**
     * Passed to zxcvbn as user-specific words, so it must be set before setPassword for the next
     * measurement to use it.
     */
    private var sanitizedInput: List<String> = emptyList()

    val passwordStrength: LiveData<Strength?> = passwordInput.switchMap { input: String ->
        getMeasurePasswordStrength(input).asLiveData()
    }

    init {
        // Seeds an empty value so an observer of passwordStrength gets a first result, for "", at
        // once.
        passwordInput.value = ""
    }

    private fun getMeasurePasswordStrength(password: String): Flow<Strength?> = flow {
        coroutineScope {
            emit(measurePasswordStrength(password))
        }

    }

    private suspend fun measurePasswordStrength(password: String): Strength? = withContext(Dispatchers.Default) {
        try {
            // Only the first 100 characters are evaluated
            val preparePassword =
                if (password.length > 100) {
                    // For example, a 150-character password is measured as its first 100
                    // characters.
                    password.substring(0, 100)
                } else password

            Zxcvbn().measure(preparePassword, sanitizedInput)
        } catch (e: NumberFormatException) {
            Timber.d(e)
            null
        } catch (e: Exception) {
            Timber.d(e)
            CrashReporter.report(e)
            null
        }
    }

    // Returns 1 if the password hash was found in the breach list, 0 if not, -1 on empty input or error
    private suspend fun requestHaveIBeenPwned(password: String): Int {
        return withContext(networkDispatcher) {
            var breachStatus = -1
            try {
                if (password.isNotEmpty()) {
                    val haveIBeenPwnedRestInterface = RetrofitHelper.getHaveIBeenPwnedRestInterface()
                    val md = MessageDigest.getInstance("SHA1")
                    val digest: ByteArray = md.digest(password.toByteArray(Charsets.UTF_8))
                    val hexHash = HexCodec.encode(digest)
                    // Only this 5-character prefix leaves the device; the full hash is compared
                    // locally against the response body.
                    val hashSubstring = hexHash.substring(hashIndexStart, hashIndexEnd)
                    val response = haveIBeenPwnedRestInterface.requestHashes(hashSubstring).execute()
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val hexHashSubstringRest = hexHash.substring(hashIndexRest)
                            // This is a plain substring search over the whole response text.
                            if (body.indexOf(hexHashSubstringRest) != -1) {
                                return@withContext 1
                            }
                            // Reached only for a successful response with a body; a failed
                            // response or a null body leaves the status at -1.
                            breachStatus = 0
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
            breachStatus
        }
    }

    fun cancelPasswordBreachChecking() {
        breachCheckingJob?.cancel()
        breachCheckingJob = null
    }

    override fun onCleared() {
        breachCheckingJob?.cancel()
        // The scope is cancelled before the executor is closed, so no new work is dispatched to a
        // closed executor.
        superJob.cancel()
        networkDispatcher.close()
        super.onCleared()
    }

    fun setPassword(input: String) {
        passwordInput.value = input
    }

    fun setSanitizedInput(sanitizedInput: List<String>) {
        this.sanitizedInput = sanitizedInput
    }

    fun startPasswordBreachChecking(input: String, callback: (isBreached: Int?) -> Unit) {
        // Cancelling the earlier job keeps only the latest input's result able to reach the
        // callback.
        breachCheckingJob?.cancel()
        breachCheckingJob = coroutineScope.launch {
            if (isActive) {
                val isBreachedStatus = withContext(networkDispatcher) {
                    requestHaveIBeenPwned(input)
                }
                // Re-checked after the request returns, so a job cancelled meanwhile never invokes
                // the callback.
                if (isActive) {
                    callback(isBreachedStatus)
                }
            }
        }
    }
}
