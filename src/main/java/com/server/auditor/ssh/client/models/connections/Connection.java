/*
 * Holds a host's id, address, type and per-protocol settings, all changeable through setters. The
 * copying constructor, used by cloneConnection and by ActiveConnection, duplicates the SSH
 * settings so that edits to the copy stay apart from the source.
 */
package com.server.auditor.ssh.client.models.connections;

import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

/** A host to connect to: its address, connection type and SSH settings. */
public class Connection {
    private long id;
    private String host;
    private ConnectionType type;
    private SshProperties sshProperties;
    private TelnetProperties telnetProperties;
    private LocalProperties localProperties;

    public Connection() {
    }

    /** A copy whose SSH settings can be changed without touching this connection's. */
    protected Connection(Connection other) {
        // Telnet and local settings aren't copied, so a copy has null for both; the SSH copy still
        // shares the key and proxy objects with the source.
        id = other.id;
        host = other.host;
        type = other.type;
        sshProperties = other.sshProperties == null ? null : new SshProperties(other.sshProperties);
    }

    /**
     * Always a plain Connection, so calling it on an ActiveConnection drops the status.
     */
    public Connection cloneConnection() {
        return new Connection(this);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public ConnectionType getType() {
        return type;
    }

    public void setType(ConnectionType type) {
        this.type = type;
    }

    public SshProperties getSshProperties() {
        return sshProperties;
    }

    public void setSshProperties(SshProperties sshProperties) {
        this.sshProperties = sshProperties;
    }

    /** The SSH settings, made empty when the connection has none. */
    public SshProperties getSafeSshProperties() {
        // The empty settings are stored, so later calls and getSshProperties return that same
        // object.
        if (sshProperties == null) {
            sshProperties = new SshProperties();
        }
        return sshProperties;
    }

    public TelnetProperties getTelnetProperties() {
        return telnetProperties;
    }

    public LocalProperties getLocalProperties() {
        return localProperties;
    }
}
