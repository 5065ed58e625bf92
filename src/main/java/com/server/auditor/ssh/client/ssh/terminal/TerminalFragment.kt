/*
 * Binds a terminal view to its session when the page's view is created. An existing session in the
 * shared storage is attached at once; otherwise one is created on the stored connection and
 * attached when onSessionConnected arrives. Attaching wires the terminal view's callbacks and the
 * session's completion handler to the hosting TerminalActivity and its view model. Any disconnect
 * or failed connect finishes the whole activity, not just this tab.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.connection.OnSessionCreatedListener
import com.server.auditor.ssh.client.models.connections.Connection
import com.valmenex.terminal.view.TerminalView
import com.valmenex.termius.libtermius.wrappers.SessionManager
import core.lib.terminal.session.model.base.BaseSession
import termlib.core.base.session.TerminalSession

/**
 * One terminal tab: the terminal view of the tab's shell session, opened on the tab's connection
 * when the tab has no session yet. The screen closes when the session ends or is given up.
 */
class TerminalFragment : Fragment(), OnSessionCreatedListener {

    /**
     * Set from the active connections in onViewCreated; null when the session id has none.
     */
    var connection: Connection? = null
        private set

    /**
     * requireArguments throws when the fragment was built without arguments; newInstance always
     * sets them.
     */
    private val sessionId get() = requireArguments().getInt(ARG_SESSION_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.terminal_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val storage = SessionManager.getInstance().mSessionStorageService
        connection = storage.mActiveConnections[sessionId]
        val session = storage.mTerminalSessions[sessionId] as? TerminalSession
        if (session != null) {
            attach(session)
        } else {
            // With no connection stored for the id, nothing is created and the view stays blank.
            connection?.let { storage.terminalSessionHelper.createTerminalSession(it, sessionId, this) }
        }
    }

    private fun attach(session: TerminalSession) {
        // Returns quietly when the host is not a TerminalActivity or the view is already gone, as
        // when a connect answer arrives after the page was destroyed.
        val activity = activity as? TerminalActivity ?: return
        val terminalView = view?.findViewById<TerminalView>(R.id.terminalView) ?: return
        terminalView.setTerminalSession(session)
        terminalView.setTerminalViewCallback(TerminalViewListener(activity, this))
        session.completionHandler.setCompletionListener(CompletionCallback(activity, this))
        // The session asks the activity's view model for options, so all tabs share the same
        // completion source.
        session.completionHandler.setCompletionProvider(activity.terminalActivityViewModel)
        terminalView.requestFocus()
    }

    override fun onSessionConnected(session: BaseSession<*>) {
        // Runs on the UI thread because attach touches views; the session is cast because only
        // terminal sessions are created here.
        activity?.runOnUiThread { attach(session as TerminalSession) }
    }

    override fun onSessionDisconnected(session: BaseSession<*>) {
        // activity is read again inside the block, since the fragment may be detached before the
        // runnable runs.
        activity?.runOnUiThread { activity?.finish() }
    }

    override fun onSessionConnectFailed(errorCode: Int) {
        activity?.runOnUiThread { activity?.finish() }
    }

    companion object {
        private const val ARG_SESSION_ID = "session_id"

        fun newInstance(sessionId: Int) = TerminalFragment().apply {
            arguments = Bundle().apply { putInt(ARG_SESSION_ID, sessionId) }
        }
    }
}
