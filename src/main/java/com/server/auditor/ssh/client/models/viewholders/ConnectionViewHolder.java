package com.server.auditor.ssh.client.models.viewholders;

/**
 * The tag of an item of the group path bar: the local id of its group, -1 for the top level.
 */
public class ConnectionViewHolder {
    public final long id;

    public ConnectionViewHolder(long id) {
        this.id = id;
    }
}
