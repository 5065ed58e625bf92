package com.server.auditor.ssh.client.database.models.credentialssharing;

import android.content.ContentValues;

import com.server.auditor.ssh.client.database.models.BaseDBModel;

/** Links a shared SSH config to the identity it uses. */
public class SharedSshConfigIdentityDBModel extends BaseDBModel {

    public SharedSshConfigIdentityDBModel(ContentValues values) {
        super(values);
    }

    public Long getIdentityId() {
        return values.getAsLong("identity_id");
    }
}
