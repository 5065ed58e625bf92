package com.server.auditor.ssh.client.models.connections;

/** How a host is reached. */
public enum ConnectionType {
    none,
    ssh,
    telnet,
    local,
    both_ssh_telnet
}
