package com.server.auditor.ssh.client.fragments.history;

/** Posted on the event bus when the user cancels a connection. */
public class ConnectionCanceledEvent {
}
