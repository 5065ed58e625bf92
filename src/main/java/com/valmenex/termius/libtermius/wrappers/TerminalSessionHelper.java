package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.terminal.utils.logging.reporting.CrashReporter;

import core.lib.terminal.session.model.base.BaseSession;

/** The terminal sessions of the tabs. */
public class TerminalSessionHelper {

    private final SessionStorageService mStorage;

    public TerminalSessionHelper(SessionStorageService storage) {
        mStorage = storage;
    }

    /** Forgets the tab's terminal session and its connection; disconnects the session first if asked. */
    public void removeTerminalSession(int sessionId, boolean disconnect) {
        BaseSession<?> session = mStorage.mTerminalSessions.remove(sessionId);
        mStorage.mActiveConnections.remove(sessionId);
        if (disconnect && session != null) {
            try {
                session.disconnect();
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }
}
