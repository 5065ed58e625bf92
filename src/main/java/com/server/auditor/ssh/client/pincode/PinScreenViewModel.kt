package com.server.auditor.ssh.client.pincode

import android.view.KeyEvent
import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.crypto.KeyStorage
import com.server.auditor.ssh.client.pincode.PinLockChecker.Companion.PIN_CODE_KEY
import com.server.auditor.ssh.client.pincode.PinLockChecker.Companion.PIN_TYPE_KEY

/**
 * The app lock: sets a PIN of 4 or 6 digits or a pattern (entered twice), checks it to unlock the
 * app, to confirm a reveal or to turn the lock off. Wrong codes are counted across screens: every
 * MAX_ATTEMPTS of them raise the attack shield for a longer time. A user who is logged in and has
 * forgotten the code turns the lock off with the account's master password.
 */
class PinScreenViewModel : ViewModel(), PinPresenter {

    private val storage = App.getInstance().keyValueStorage
    private lateinit var view: PinPresenter.PinView
    private var action = ""
    private var firstEntry: String? = null

    override fun onCreate(view: PinPresenter.PinView, action: String) {
        this.view = view
        this.action = action
        when (action) {
            ACTION_SET_4 -> view.showPin4()
            ACTION_SET_6 -> view.showPin6()
            ACTION_SET_PATTERN -> view.showPattern()
            else -> showCheck()
        }
    }

    private fun showCheck() {
        if (shieldRemainingMillis() > 0) {
            view.showAttackShield()
            return
        }
        when (read(PIN_TYPE_KEY)) {
            TYPE_PIN_6 -> view.showPin6()
            TYPE_PATTERN -> view.showLock()
            else -> view.showPin4()
        }
        view.startBiometricAuthentication()
    }

    private fun isSetting() = action == ACTION_SET_4 || action == ACTION_SET_6 || action == ACTION_SET_PATTERN

    /** What the code screen asks for now. */
    fun promptRes(): Int = when {
        !isSetting() -> R.string.pin_enter
        firstEntry == null -> R.string.pin_enter_new
        else -> R.string.pin_repeat
    }

    fun canResetWithMasterPassword() = !isSetting() && App.getInstance().isLoggedIn && App.getInstance().apiKey != null

    /** False when the code is refused: a wrong one, or a repeat that differs from the first entry. */
    fun onCodeEntered(code: String): Boolean {
        if (isSetting()) {
            val first = firstEntry ?: run {
                firstEntry = code
                return true
            }
            firstEntry = null
            if (first != code) return false
            storage.putByteArray(PIN_CODE_KEY, code.toByteArray())
            storage.putByteArray(PIN_TYPE_KEY, action.removePrefix(ACTION_SET_PREFIX).toByteArray())
            complete()
            return true
        }
        if (shieldRemainingMillis() > 0) return false
        if (code == read(PIN_CODE_KEY)) {
            complete()
            return true
        }
        val failed = (read(FAILED_ATTEMPTS_KEY)?.toInt() ?: 0) + 1
        storage.putByteArray(FAILED_ATTEMPTS_KEY, failed.toString().toByteArray())
        if (failed % MAX_ATTEMPTS == 0) {
            val blockedUntil = System.currentTimeMillis() + SHIELD_MILLIS * (failed / MAX_ATTEMPTS)
            storage.putByteArray(BLOCKED_UNTIL_KEY, blockedUntil.toString().toByteArray())
            view.showAttackShield()
        }
        return false
    }

    fun shieldRemainingMillis(): Long =
        (read(BLOCKED_UNTIL_KEY)?.toLong() ?: 0L) - System.currentTimeMillis()

    fun onAttackShieldFinished() = showCheck()

    fun onForgotCode() = view.showEnterMasterPassword()

    /** The master password is right when it derives the account's stored encryption key. */
    fun onMasterPasswordEntered(password: ByteArray): Boolean {
        val salt = App.getInstance().apiKey?.salt ?: return false
        val stored = storage.getByteArray(KeyStorage.KeyType.ENCRIPTION.storageName, null) ?: return false
        if (!PasswordEncoder().encode(password, salt.toByteArray()).contentEquals(stored)) return false
        storage.remove(PIN_CODE_KEY)
        storage.remove(PIN_TYPE_KEY)
        complete()
        return true
    }

    private fun complete() {
        storage.remove(FAILED_ATTEMPTS_KEY)
        storage.remove(BLOCKED_UNTIL_KEY)
        if (action == ACTION_CLEAR) {
            storage.remove(PIN_CODE_KEY)
            storage.remove(PIN_TYPE_KEY)
        }
        App.getInstance().setUnlockedByPin(true)
        view.finishOk()
        view.close()
    }

    private fun read(key: String): String? = storage.getByteArray(key, null)?.let { String(it) }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        onBackPressed()
        return true
    }

    override fun onSuccessBiometricAuthentication() = complete()

    /** Leaving the lock on the app's start goes home and keeps the app locked. */
    override fun onBackPressed() {
        if (action == ACTION_UNLOCK) {
            view.performRestart()
        } else {
            view.finishCanceled()
            view.close()
        }
    }

    companion object {
        const val ACTION_UNLOCK = "pin_screen_action_unlock"
        const val ACTION_CLEAR = "pin_screen_action_clear"
        private const val ACTION_SET_PREFIX = "pin_screen_action_set_"
        const val ACTION_SET_4 = ACTION_SET_PREFIX + "pin4"
        const val ACTION_SET_6 = ACTION_SET_PREFIX + "pin6"
        const val ACTION_SET_PATTERN = ACTION_SET_PREFIX + "pattern"
        private const val TYPE_PIN_6 = "pin6"
        private const val TYPE_PATTERN = "pattern"
        private const val FAILED_ATTEMPTS_KEY = "pin_failed_attempts"
        private const val BLOCKED_UNTIL_KEY = "pin_blocked_until"
        const val MAX_ATTEMPTS = 5
        private const val SHIELD_MILLIS = 30_000L
    }
}
