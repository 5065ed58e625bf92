/*
 * Marks a tab's logged-in connection: its ActiveConnection status becomes connected, and then the
 * SSH options are told of success.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.server.auditor.ssh.client.fragments.history.ConnectionStatus;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.profiles.SessionProfile;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

import termlib.core.base.session.TerminalSession;

/** The tab's connection has logged in: its prompts close and it counts as connected. */
final class TerminalConnectHandler {
    /**
     * Only the static handler is called, so no instance is ever made.
     */
    private TerminalConnectHandler() {
    }

    static void handleConnect(SshOptions options, int port, TerminalSessionHelper helper, ActiveConnection activeConnection,
                              TerminalSession session, SessionProfile profile) {
        // The status is set first, so that by the time the options hear of success the connection
        // already reads as connected.
        activeConnection.setConnectionStatus(ConnectionStatus.connected);
        options.onSuccess();
    }
}
