package com.server.auditor.ssh.client.session.creators.session.base;

import com.server.auditor.ssh.client.connection.storage.SessionStorage;

/** Makes a session over a new transport and keeps it in the storage under its id. */
public abstract class SessionCreator<S, T> {
    private final long mSessionId;
    private final SessionStorage mStorage;
    private final TransportCreator<T> mTransportCreator;

    public SessionCreator(long sessionId, SessionStorage storage, TransportCreator<T> transportCreator) {
        mSessionId = sessionId;
        mStorage = storage;
        mTransportCreator = transportCreator;
    }

    public S create() {
        return createImpl(mSessionId, mStorage, mTransportCreator);
    }

    protected abstract S createImpl(long sessionId, SessionStorage storage, TransportCreator<T> transportCreator);
}
