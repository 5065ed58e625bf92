package com.valmenex.termius.libtermius.wrappers;

/** The shell of a ShellSessionTransport is open: the transport is connected. */
public final class ShellSessionTransport$2 {
    private final ShellSessionTransport transport;

    ShellSessionTransport$2(ShellSessionTransport transport) {
        this.transport = transport;
    }

    public void onAction() {
        transport.notifyOnConnected();
    }
}
