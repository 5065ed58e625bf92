/*
 * Receives SSH errors and hands them to the static TerminalSessionHelper.handleSshError. Before
 * the error type, code and message, it passes the helper, port and options captured at
 * construction.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

public final class TerminalErrorListener implements com.valmenex.terminal.transport.ssh.listeners.SshErrorListener {
    public final TerminalSessionHelper helper;
    public final int port;
    public final SshOptions options;

    public TerminalErrorListener(TerminalSessionHelper helper, int port, SshOptions options) {
        this.helper = helper;
        this.port = port;
        this.options = options;
    }

    @Override
    public final void onError(int errorType, int errorCode, String message) {
        // The captured values come first and the three error values follow in the order they
        // arrived.
        TerminalSessionHelper.handleSshError(helper, port, options, errorType, errorCode, message);
    }
}
