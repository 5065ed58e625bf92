package com.server.auditor.ssh.client.pincode

import android.view.KeyEvent

/** The app lock screen's logic; PinScreenViewModel is the one that the screen uses. */
interface PinPresenter {

    fun onCreate(view: PinView, action: String)

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    fun onSuccessBiometricAuthentication()

    fun onBackPressed()

    interface PinView {
        fun performRestart()
        fun showPattern()
        fun showLock()
        fun startBiometricAuthentication()
        fun showEnterMasterPassword()
        fun showAttackShield()
        fun showPin4()
        fun showPin6()
        fun finishCanceled()
        fun finishOk()
        fun close()
    }
}
