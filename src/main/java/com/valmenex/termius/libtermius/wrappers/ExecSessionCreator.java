/*
 * Builds an ExecSession on a newly created transport and registers it in session storage under the
 * given id before returning it.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.server.auditor.ssh.client.connection.storage.SessionStorage;
import com.server.auditor.ssh.client.session.creators.session.base.SessionCreator;
import com.server.auditor.ssh.client.session.creators.session.base.TransportCreator;

public class ExecSessionCreator extends SessionCreator<ExecSession, ExecSessionTransport> {

    public ExecSessionCreator(long sessionId, SessionStorage storage, TransportCreator<ExecSessionTransport> transportCreator) {
        super(sessionId, storage, transportCreator);
    }

    @Override
    protected ExecSession createImpl(long sessionId, SessionStorage storage, TransportCreator<ExecSessionTransport> transportCreator) {
        ExecSessionTransport execSessionTransport = transportCreator.create();
        ExecSession execSession = new ExecSession(execSessionTransport);
        // Storage is filled before the caller connects, so lookups by tab id, such as the cancel
        // path in ExecSessionHelper, can already find the session.
        storage.saveExecSession(sessionId, execSession);
        return execSession;
    }
}
