package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A telnet config: port and identity. */
public class TelnetConfigDBModel extends BaseDBModel {

    public TelnetConfigDBModel(ContentValues values) {
        super(values);
    }
}
