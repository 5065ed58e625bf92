package com.valmenex.termius.libtermius.wrappers;

/** The shell of a ShellSessionTransport is open: the transport is connected. */
public final class ShellReadyHandler {
    private final ShellSessionTransport transport;

    ShellReadyHandler(ShellSessionTransport transport) {
        this.transport = transport;
    }

    public void onAction() {
        transport.notifyOnConnected();
    }
}
