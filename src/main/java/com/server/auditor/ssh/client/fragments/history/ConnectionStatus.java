package com.server.auditor.ssh.client.fragments.history;

/** State of a tab's connection. */
public enum ConnectionStatus {
    canceled,
    connected
}
