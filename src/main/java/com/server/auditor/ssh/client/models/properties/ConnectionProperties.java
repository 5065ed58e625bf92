package com.server.auditor.ssh.client.models.properties;

import java.io.Serializable;

/**
 * The connection settings of a host: the local id of its SSH config row, or null when it has none.
 */
public class ConnectionProperties implements Serializable {
    private final Long dbId;

    public ConnectionProperties(Long dbId) {
        this.dbId = dbId;
    }

    public Long getDbId() {
        return dbId;
    }
}
