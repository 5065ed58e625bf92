package com.server.auditor.ssh.client.session.creators.session.base;

/** Makes a new transport for a session. */
public interface TransportCreator<T> {
    T create();
}
