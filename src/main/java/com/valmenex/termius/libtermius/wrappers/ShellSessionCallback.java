/*
 * Adapts the SSH action listener interface to a ShellReadyHandler. Each onAction call is forwarded
 * to the handler held in sessionCallback.
 */
package com.valmenex.termius.libtermius.wrappers;

public final class ShellSessionCallback implements com.valmenex.terminal.transport.ssh.listeners.SshActionListener {
    public final ShellReadyHandler sessionCallback;

    public ShellSessionCallback(ShellReadyHandler sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    @Override
    public final void onAction() {
        sessionCallback.onAction();
    }
}
