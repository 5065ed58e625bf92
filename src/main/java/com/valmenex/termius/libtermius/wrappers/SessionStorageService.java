/*
 * Keeps every open session and its connection in three concurrent maps keyed by the int session
 * id, so that tabs, helpers and the disconnect task can read and change them from different
 * threads. The single TerminalSessionHelper created here gets this storage and fills
 * mTerminalSessions and mActiveConnections. Exec sessions arrive through saveExecSession.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;

import com.server.auditor.ssh.client.connection.storage.SessionStorage;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.valmenex.terminal.utils.logging.reporting.CrashReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.lib.terminal.session.model.base.BaseSession;

/** The open sessions under their tab ids, and the controller of their prompts. */
public class SessionStorageService implements SessionStorage {

    public final Map<Integer, ExecSession> execSessions = new ConcurrentHashMap<>();
    public final Map<Integer, BaseSession<?>> mTerminalSessions = new ConcurrentHashMap<>();
    public final Map<Integer, ActiveConnection> mActiveConnections = new ConcurrentHashMap<>();
    public final InfoActivityController mInfoActivityController;

    private final TerminalSessionHelper mTerminalSessionHelper = new TerminalSessionHelper(this);

    public SessionStorageService(Context context) {
        mInfoActivityController = new InfoActivityController(context);
    }

    @Override
    public void saveExecSession(long sessionId, ExecSession session) {
        // The long id is narrowed to int, the key type that all three maps share.
        execSessions.put((int) sessionId, session);
    }

    public TerminalSessionHelper getTerminalSessionHelper() {
        return mTerminalSessionHelper;
    }

    /** Disconnects every session; each one's listener then removes it. */
    public void runTask() {
        // Both maps are copied into a snapshot before the loop, because each disconnect can remove
        // its session from a map while the loop runs.
        List<BaseSession<?>> sessions = new ArrayList<>(execSessions.values());
        sessions.addAll(mTerminalSessions.values());
        for (BaseSession<?> session : sessions) {
            try {
                session.disconnect();
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }
}
