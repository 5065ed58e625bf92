package com.server.auditor.ssh.client.utils

import android.content.Context
import android.net.ConnectivityManager
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object CallbackUtils {
    /** Tells whether the account API answers at all (any HTTP status counts); blocks while it asks. */
    @JvmStatic
    fun checkConnection(callback: (Boolean) -> Unit) {
        val connected = try {
            (URL(RetrofitHelper.getRetrofit().baseUrl().toString()).openConnection() as HttpURLConnection).run {
                try {
                    connectTimeout = 5000
                    responseCode
                } finally {
                    disconnect()
                }
            }
            true
        } catch (e: IOException) {
            false
        }
        callback(connected)
    }

    /** Tells whether the device has a network connection at the moment, without asking any server. */
    @JvmStatic
    fun checkNetworkConnection(callback: (Boolean) -> Unit) {
        val manager = TermiusApplication.getTermiusAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        callback(manager.activeNetworkInfo?.isConnected == true)
    }
}
