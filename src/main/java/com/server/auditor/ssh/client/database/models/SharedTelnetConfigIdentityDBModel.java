package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** Links a shared telnet config to the identity it uses. */
public class SharedTelnetConfigIdentityDBModel extends BaseDBModel {

    public SharedTelnetConfigIdentityDBModel(ContentValues values) {
        super(values);
    }

    public Long getIdentityId() {
        return values.getAsLong("identity_id");
    }
}
