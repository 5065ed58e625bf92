package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A known host and its public key. */
public class KnownHostDBModel extends BaseDBModel {

    public KnownHostDBModel(ContentValues values) {
        super(values);
    }
}
