package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A proxy that connections go through, with the identity it logs in with. */
public class ProxyDBModel extends BaseDBModel {

    public ProxyDBModel(ContentValues values) {
        super(values);
    }

    public Long getIdentityId() {
        return values.getAsLong("identity_id");
    }
}
