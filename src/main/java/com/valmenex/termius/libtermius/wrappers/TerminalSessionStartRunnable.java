/*
 * Defers the start of a terminal session until run is called, for example on an executor or
 * handler thread. The constructor stores the connection, host, username, helper, port, key store,
 * options and profile. run then passes all eight to the static TerminalSessionHelper.startSession.
 * No work happens at construction time.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import com.server.auditor.ssh.client.models.connections.Connection;

public final class TerminalSessionStartRunnable implements Runnable {
    public final Connection connection;
    public final String host;
    public final String username;
    public final TerminalSessionHelper helper;
    public final int port;
    public final com.server.auditor.ssh.client.keys.storage.SshKeyStore keyStore;
    public final SshOptions options;
    public final com.server.auditor.ssh.client.profiles.SessionProfile profile;

    public TerminalSessionStartRunnable(Connection connection, String host, String username, TerminalSessionHelper helper, int port, com.server.auditor.ssh.client.keys.storage.SshKeyStore keyStore, SshOptions options, com.server.auditor.ssh.client.profiles.SessionProfile profile) {
        this.connection = connection;
        this.host = host;
        this.username = username;
        this.helper = helper;
        this.port = port;
        this.keyStore = keyStore;
        this.options = options;
        this.profile = profile;
    }

    @Override
    public final void run() {
        // Arguments go out in constructor order; the static method takes the helper as a parameter
        // rather than being called on it.
        TerminalSessionHelper.startSession(connection, host, username, helper, port, keyStore, options, profile);
    }
}
