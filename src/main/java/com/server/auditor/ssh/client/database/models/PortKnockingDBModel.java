package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A port-knocking sequence (its script) for a host. */
public class PortKnockingDBModel extends BaseDBModel {

    public PortKnockingDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    /** The knock sequence: the ports, in order. */
    public String getExpression() {
        return values.getAsString("expression");
    }

    public Long getHostId() {
        return values.getAsLong("host_id");
    }
}
