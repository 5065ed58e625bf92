package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A port-knocking sequence (its script) for a host. */
public class PortKnockingDBModel extends BaseDBModel {

    public PortKnockingDBModel(ContentValues values) {
        super(values);
    }
}
