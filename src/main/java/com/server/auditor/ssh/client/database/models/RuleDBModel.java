package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A port-forwarding rule of a host. */
public class RuleDBModel extends BaseDBModel {

    public RuleDBModel(ContentValues values) {
        super(values);
    }
}
