package com.server.auditor.ssh.client.connection.events;

import core.lib.terminal.session.model.types.SessionType;

/** Posted on the event bus when a tab's session is gone. */
public class SessionRemovedEvent {
    public final SessionType type;
    public final int sessionId;

    public SessionRemovedEvent(SessionType type, int sessionId) {
        this.type = type;
        this.sessionId = sessionId;
    }
}
