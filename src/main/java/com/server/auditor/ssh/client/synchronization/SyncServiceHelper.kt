package com.server.auditor.ssh.client.synchronization

import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.navigation.MasterPasswordArgs
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import com.server.auditor.ssh.client.synchronization.retrofit.AccountRestInterface
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Starts and steers the synchronisation of this device's data with the account. Syncs run one
 * after another on a background thread; each one's result goes to the listeners on that thread,
 * with the sync's action under "bundle_action".
 */
class SyncServiceHelper(private val app: App = App.getInstance()) {
    val listeners = CopyOnWriteArrayList<SyncCallbackResultReceiver>()

    /**
     * Turns synchronisation on for this device once it belongs to an account, and fetches the
     * account's data; the flag tells whether the account already holds synchronised data.
     */
    fun activateDevice(isSyncFileExist: Boolean) {
        app.setSyncEnabled(true)
        startSync("action_get_first_bulk", Bundle())
    }

    fun addListener(listener: SyncCallbackResultReceiver) {
        listeners.add(listener)
    }

    fun removeListener(listener: SyncCallbackResultReceiver) {
        listeners.remove(listener)
    }

    /** Returns false, and starts nothing, while sync is off or no account is logged in. */
    fun startFullSync(): Boolean = startSync("action_full_sync", Bundle())

    /** A full sync whose result carries the request code under the given key. */
    fun startSyncBeforeNewCrypto(requestCodeKey: String, requestCode: Int): Boolean =
        startSync("action_full_sync", Bundle().apply { putInt(requestCodeKey, requestCode) })

    private fun startSync(action: String, data: Bundle): Boolean {
        if (!app.isSyncEnabled || !app.isLoggedIn) {
            return false
        }
        val generation = syncGeneration
        executor.execute {
            if (generation != syncGeneration) return@execute
            app.syncStateLiveData.postValue(true)
            val resultCode = SyncIntentService(app).sync(action, data)
            app.syncStateLiveData.postValue(false)
            data.putString("bundle_action", action)
            listeners.forEach { it.onServiceCallback(resultCode, data) }
        }
        return true
    }

    /**
     * Fetches the account's profile (plan, its days left, team) from the account API, then syncs
     * its data; the progress goes to App's bulk-account result: "processing", then "success",
     * "offline" when the API cannot be reached, or "failed".
     */
    fun startProfileAndBulkSync() {
        app.bulkAccountResult.postValue("processing")
        CoroutineScope(AppComponent.provideDispatcher()).launch {
            val result = try {
                val response = RetrofitHelper.getAccountRestInterface().getProfile(RetrofitHelper.getAuthorization())
                val profile = response.body()
                if (response.isSuccessful && profile != null) {
                    app.setPlanType(profile.get("plan_type").asString)
                    app.setPlanExpiringDays(profile.get("expiring_days").asLong)
                    app.setTeamName(profile.get("team_name")?.takeUnless { it.isJsonNull }?.asString.orEmpty())
                    app.setExpiredScreenType(profile.get("expired_screen_type")?.takeUnless { it.isJsonNull }?.asString)
                    startFullSync()
                    "success"
                } else {
                    onKeyRefused(response)
                    "failed"
                }
            } catch (e: IOException) {
                "offline"
            }
            app.bulkAccountResult.postValue(result)
        }
    }

    /** The syncs started so far and not yet run are dropped. */
    fun cancelSync() {
        syncGeneration++
    }

    /** Asks the account API to mail the account a link that verifies its e-mail; the answer goes to the listeners as "action_verify_email". */
    fun requestVerifyEmail() = callAccountApi("action_verify_email") { api, authorization ->
        api.requestVerifyEmail(authorization, JsonObject()).code()
    }

    /**
     * Logs the account out: the account API forgets the API key, and this device forgets the
     * key, the account's keys and its data; the listeners hear "action_logout".
     */
    fun startExperimentalLogout() = callAccountApi("action_logout") { api, authorization ->
        val code = try {
            api.logout(authorization, JsonObject()).code()
        } catch (e: IOException) {
            -1
        }
        ChangePasswordUtils.logout(null)
        app.setSyncEnabled(false)
        with(AppHolder.getInstance()) { (syncedAdapters + lastConnectionDBAdapter).forEach { it.clear() } }
        code
    }

    private fun callAccountApi(action: String, call: suspend (AccountRestInterface, String) -> Int) {
        CoroutineScope(AppComponent.provideDispatcher()).launch {
            val resultCode = try {
                call(RetrofitHelper.getAccountRestInterface(), RetrofitHelper.getAuthorization())
            } catch (e: IOException) {
                -1
            }
            val data = Bundle().apply { putString("bundle_action", action) }
            listeners.forEach { it.onServiceCallback(resultCode, data) }
        }
    }

    companion object {
        @Volatile
        private var syncGeneration = 0
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "sync").apply { isDaemon = true } }

        @JvmStatic
        fun isIdentitySynced(): Boolean = App.getInstance().isIdentitySyncEnabled

        /**
         * The account API refused this device's key (401): sign-in is required, and the log-in screens
         * ask for the account's password again, once until it signs in; for the changed password when
         * the refusal says that another device changed it, else as an expired session.
         */
        @JvmStatic
        fun onKeyRefused(response: Response<*>) {
            val email = App.getInstance().apiKey?.username
            if (response.code() != 401 || email == null || TermiusApplication.isSignInRequired()) return
            TermiusApplication.setSignInRequired(true)
            val code = runCatching { JsonParser.parseString(response.errorBody()!!.string()).asJsonObject["code"].asString }.getOrNull()
            val context = TermiusApplication.getTermiusAppContext()
            context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(if (code == "password_changed") LoginActivity.MASTER_PASSWORD_FLOW_ACTION else LoginActivity.MASTER_PASSWORD_EXPIRED_FLOW_ACTION)
                .putExtras(MasterPasswordArgs(email).toBundle()))
        }
    }
}
