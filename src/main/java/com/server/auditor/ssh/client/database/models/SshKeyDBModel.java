package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** An SSH key, found by its label. */
public class SshKeyDBModel extends BaseDBModel {

    public SshKeyDBModel(ContentValues values) {
        super(values);
    }

    public void setPassphrase(String passphrase) {
        values.put("passphrase", passphrase);
    }
}
