/*
 * Gives an open tab its own copy of a connection, made through Connection's copying constructor,
 * plus a status that stays null until setConnectionStatus is called.
 */
package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.fragments.history.ConnectionStatus;
import com.server.auditor.ssh.client.models.connections.Connection;

/** A connection opened in a tab, with its state. */
public class ActiveConnection extends Connection {
    private ConnectionStatus connectionStatus;

    public ActiveConnection(Connection connection) {
        super(connection);
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
}
