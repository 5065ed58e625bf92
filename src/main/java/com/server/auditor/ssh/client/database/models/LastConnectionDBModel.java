package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A connection made to a host, with its time. */
public class LastConnectionDBModel extends BaseDBModel {

    public LastConnectionDBModel(ContentValues values) {
        super(values);
    }
}
