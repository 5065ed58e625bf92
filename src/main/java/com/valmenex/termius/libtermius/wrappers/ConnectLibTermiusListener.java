/*
 * Adapts the SSH options' connect callback to a static handler. The constructor captures the
 * options, port, helper, active connection, terminal session and profile. Each onConnect call then
 * passes all six, unchanged, to TerminalConnectHandler.handleConnect.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import com.server.auditor.ssh.client.models.ActiveConnection;
import termlib.core.base.session.TerminalSession;

public final class ConnectLibTermiusListener implements SshOptions.LibTermiusConnectListener {
    public final SshOptions options;
    public final int port;
    public final TerminalSessionHelper helper;
    public final ActiveConnection activeConnection;
    public final TerminalSession sessionInfo;
    public final com.server.auditor.ssh.client.profiles.SessionProfile profile;

    public ConnectLibTermiusListener(SshOptions options, int port, TerminalSessionHelper helper, ActiveConnection activeConnection, TerminalSession sessionInfo, com.server.auditor.ssh.client.profiles.SessionProfile profile) {
        this.options = options;
        this.port = port;
        this.helper = helper;
        this.activeConnection = activeConnection;
        this.sessionInfo = sessionInfo;
        this.profile = profile;
    }

    @Override
    public final void onConnect() {
        // The fields are final and set once, so every connect event from this listener gives the
        // handler the same captured objects, in constructor order.
        TerminalConnectHandler.handleConnect(options, port, helper, activeConnection, sessionInfo, profile);
    }
}
