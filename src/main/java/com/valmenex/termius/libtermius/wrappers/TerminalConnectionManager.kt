package com.valmenex.termius.libtermius.wrappers

import android.app.Activity
import com.server.auditor.ssh.client.knocking.ProgressReader
import com.server.auditor.ssh.client.knocking.callbacks.PortKnockingCallback
import com.server.auditor.ssh.client.models.Host
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.net.InetSocketAddress
import java.nio.channels.SocketChannel

/** Connections to a host that are not sessions of their own: port knocking, and a terminal once knocked. */
object TerminalConnectionManager {
    private const val KNOCK_TIMEOUT_MS = 3000L

    /**
     * Knocks on the host's ports in the script's order, one TCP connection each. The callback hears
     * of the run's job first, then of each knock, and of the end or the first knock that fails, on
     * the main thread; cancelling the job stops the run before its next knock.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    fun portKnocking(host: Host, script: String, callback: PortKnockingCallback) {
        val job = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
            try {
                val reader = ProgressReader(script)
                for ((index, port) in reader.ports.withIndex()) {
                    withContext(Dispatchers.IO) {
                        withTimeout(KNOCK_TIMEOUT_MS) {
                            runInterruptible { SocketChannel.open(InetSocketAddress(host.host, port)).close() }
                        }
                    }
                    callback.onProgress(reader, index + 1, reader.ports.size)
                }
                callback.onCompleted()
            } catch (e: TimeoutCancellationException) {
                callback.onFailed(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onFailed(e)
            }
        }
        callback.onStarted(job)
        job.start()
    }

    /** Opens a terminal on the host; the terminal screen comes with the terminal work (issue 15). */
    @JvmStatic
    fun startTerminalSession(activity: Activity, host: Host) {
    }
}
