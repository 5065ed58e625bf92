/*
 * Forwards the port forwarding connected callback to the transport captured at construction, by
 * calling its handlePortForwardingConnected method.
 */
package com.valmenex.termius.libtermius.wrappers;

public final class PortForwardingConnectedListener implements PortForwardingSessionTransport.IOnPortForwardingConnected {
    public final PortForwardingSessionTransport transport;

    public PortForwardingConnectedListener(PortForwardingSessionTransport transport) {
        this.transport = transport;
    }

    @Override
    public final void onPortForwardingConnected() {
        transport.handlePortForwardingConnected();
    }
}
