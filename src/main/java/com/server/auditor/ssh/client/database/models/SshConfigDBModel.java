package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** An SSH config: port, identity, proxy and startup snippet. */
public class SshConfigDBModel extends BaseDBModel {

    public SshConfigDBModel(ContentValues values) {
        super(values);
    }

    public Integer getPort() {
        return values.getAsInteger("port");
    }

    public Long getIdentityId() {
        return values.getAsLong("identity_id");
    }
}
