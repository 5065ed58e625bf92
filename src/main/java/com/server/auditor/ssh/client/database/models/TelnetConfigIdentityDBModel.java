package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** Links a telnet config to the identity it uses. */
public class TelnetConfigIdentityDBModel extends BaseDBModel {

    public TelnetConfigIdentityDBModel(ContentValues values) {
        super(values);
    }
}
