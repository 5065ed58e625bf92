package com.server.auditor.ssh.client.connection.storage;

import com.valmenex.termius.libtermius.wrappers.ExecSession;

/** Where created sessions are kept under their tab id. */
public interface SessionStorage {
    void saveExecSession(long sessionId, ExecSession session);
}
