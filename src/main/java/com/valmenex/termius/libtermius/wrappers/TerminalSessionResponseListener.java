/*
 * Receives text from the SSH transport and routes it to the static
 * TerminalSessionHelper.handleSshText. Along with the text it passes the helper, port, options,
 * connection, key store and profile captured when the listener was built. The six fields are
 * final, so every piece of text from one session is handled against the same objects.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import com.server.auditor.ssh.client.models.connections.Connection;

public final class TerminalSessionResponseListener implements com.valmenex.terminal.transport.ssh.listeners.SshTextListener {
    public final TerminalSessionHelper helper;
    public final int port;
    public final SshOptions options;
    public final Connection connection;
    public final com.server.auditor.ssh.client.keys.storage.SshKeyStore keyStore;
    public final com.server.auditor.ssh.client.profiles.SessionProfile profile;

    public TerminalSessionResponseListener(TerminalSessionHelper helper, int port, SshOptions options, Connection connection, com.server.auditor.ssh.client.keys.storage.SshKeyStore keyStore, com.server.auditor.ssh.client.profiles.SessionProfile profile) {
        this.helper = helper;
        this.port = port;
        this.options = options;
        this.connection = connection;
        this.keyStore = keyStore;
        this.profile = profile;
    }

    @Override
    public final boolean onText(String text) {
        // The boolean from handleSshText goes back unchanged to whoever called onText.
        return TerminalSessionHelper.handleSshText(helper, port, options, connection, keyStore, profile, text);
    }
}
