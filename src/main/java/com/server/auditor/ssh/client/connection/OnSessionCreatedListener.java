package com.server.auditor.ssh.client.connection;

import core.lib.terminal.session.model.base.BaseSession;

/** Told when a session that was asked for connects, ends, or fails to connect. */
public interface OnSessionCreatedListener {
    void onSessionConnected(BaseSession<?> session);

    void onSessionDisconnected(BaseSession<?> session);

    void onSessionConnectFailed(int errorCode);
}
