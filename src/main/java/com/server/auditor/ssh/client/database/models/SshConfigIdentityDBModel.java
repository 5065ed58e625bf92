package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** Links an SSH config to the identity it uses. */
public class SshConfigIdentityDBModel extends BaseDBModel {

    public SshConfigIdentityDBModel(ContentValues values) {
        super(values);
    }
}
