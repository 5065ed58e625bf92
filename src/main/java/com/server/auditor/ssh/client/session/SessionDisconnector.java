/*
 * Hands an all-session disconnect straight to the SessionManager it was built with, keeping no
 * state of its own.
 */
package com.server.auditor.ssh.client.session;

import com.valmenex.termius.libtermius.wrappers.SessionManager;

public final class SessionDisconnector {

    private final SessionManager sessionManager;

    public SessionDisconnector(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void disconnectAll() {
        sessionManager.disconnectAllSessions();
    }
}
