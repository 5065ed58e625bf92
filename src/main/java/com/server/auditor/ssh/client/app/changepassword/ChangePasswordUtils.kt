/*
 * Signs the account out locally by clearing its stored entries and flags, refreshing the app
 * state, then opening the log-in screen when a context is given.
 */
package com.server.auditor.ssh.client.app.changepassword

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.crypto.KeyStorage
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.storage.sso.IsSSOConnectedRepository

/** Leaving the account on this device: its API key and keys are forgotten and the log-in screen opens. */
object ChangePasswordUtils {
    private val apiKeyEntries = listOf("61C30817FBCCF07F", "6130179378299D5DA4C5B1C43A", "613A0598211F971D19789A57", "6126533CAC191A9054C1EC19953B01BF70")

    @JvmStatic
    fun logout(context: Context?) {
        val app = App.getInstance()
        // Removes each fixed API-key entry.
        apiKeyEntries.forEach { app.keyValueStorage.remove(it) }
        // Removes the stored key for every KeyType by its storageName.
        KeyStorage.KeyType.values().forEach { app.keyValueStorage.remove(it.storageName) }
        app.setLoggedIn(false)
        IsSSOConnectedRepository(app).setSSOConnected(false)
        // Refresh comes last so the app state is rebuilt from the storage and flags cleared above.
        app.refresh()
        // With a null context, the data is cleared but no screen opens.
        context?.let { startLoginScreen(it) }
    }

    @JvmStatic
    fun startLoginScreen(context: Context) {
        val intent = Intent(context, LoginActivity::class.java).setAction(LoginActivity.LOGIN_FLOW_ACTION)
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
