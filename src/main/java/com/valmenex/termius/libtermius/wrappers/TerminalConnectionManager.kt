package com.valmenex.termius.libtermius.wrappers

import android.app.Activity
import android.content.Intent
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.connection.OnSessionCreatedListener
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.knocking.ProgressReader
import com.server.auditor.ssh.client.knocking.callbacks.PortKnockingCallback
import com.server.auditor.ssh.client.models.ActiveConnection
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.models.connections.Connection
import com.server.auditor.ssh.client.models.connections.ConnectionType
import com.server.auditor.ssh.client.session.parameters.SessionParameters
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity
import com.valmenex.termius.libtermius.wrappers.arch.KeyExportExecCommand
import core.lib.terminal.session.model.base.BaseSession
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
import java.util.concurrent.atomic.AtomicInteger

/** Connections to a host: port knocking, a terminal on the host, and a key exported to it. */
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

    private val nextSessionId = AtomicInteger(1000)

    /**
     * Opens the terminal screen on a new tab for the host: the connection is built from the host's
     * row, its SSH config, the config's identity and the identity's key.
     */
    @JvmStatic
    fun startTerminalSession(activity: Activity, host: Host) {
        val sessionId = nextSessionId.incrementAndGet()
        SessionManager.getInstance().mSessionStorageService.mActiveConnections[sessionId] =
            ActiveConnection(createConnection(host.id))
        activity.startActivity(Intent(activity, TerminalActivity::class.java)
            .putExtra(TerminalActivity.EXTRA_SESSION_ID, sessionId)
            .putExtra(TerminalActivity.EXTRA_TITLE, host.headerText))
    }

    /**
     * Appends the key's public part to the host's authorized keys by the export script, in an exec
     * session of its own; the callback hears on the main thread whether the script ended well, with
     * its output, or why not: the connection's error, or the script's exit status and error output.
     */
    @JvmStatic
    fun exportKey(activity: Activity, key: SshKeyDBModel, hostId: Long, callback: (Boolean, String?) -> Unit) {
        val command = KeyExportExecCommand(activity.getString(R.string.key_export_script),
            key.label, key.publicKey, key.passphrase, true)
        val listener = object : OnSessionCreatedListener {
            override fun onSessionConnected(session: BaseSession<*>) {}

            override fun onSessionDisconnected(session: BaseSession<*>) = activity.runOnUiThread {
                val exported = command.responseCode == 0
                callback(exported, command.errorMessage ?: if (exported) command.responseMessage else activity.getString(
                    R.string.key_export_exit_status, command.responseCode, command.responseMessage.orEmpty().trim()))
            }

            override fun onSessionConnectFailed(errorCode: Int) {}
        }
        ExecSessionHelper().createExecSession(createConnection(hostId), command, nextSessionId.incrementAndGet(),
            listener, SessionParameters())
    }

    @JvmStatic
    fun createConnection(hostId: Long): Connection {
        val holder = AppHolder.getInstance()
        val host = holder.hostDBAdapter.getItemByLocalId(hostId)
        val connection = Connection()
        connection.id = hostId
        connection.host = host.address
        connection.type = ConnectionType.ssh
        val properties = connection.safeSshProperties
        val config = host.sshConfigId?.let { holder.sshConfigDBAdapter.getItemByLocalId(it) } ?: return connection
        properties.port = config.port
        val identity = config.identityId?.let { holder.identityDBAdapter.getItemByLocalId(it) } ?: return connection
        properties.user = identity.username
        properties.password = identity.password
        properties.sshKey = identity.sshKeyId?.let { holder.sshKeyDBAdapter.getItemByLocalId(it) }
        return connection
    }
}
