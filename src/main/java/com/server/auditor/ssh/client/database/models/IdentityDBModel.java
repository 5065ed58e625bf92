/*
 * Exposes an identity row's user name, password and linked SSH key id, read straight from the
 * ContentValues, each null when its column is absent.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A user name with its password or SSH key. */
public class IdentityDBModel extends BaseDBModel {

    public IdentityDBModel(ContentValues values) {
        super(values);
    }

    public Long getSshKeyId() {
        return values.getAsLong("ssh_key_id");
    }

    public String getUsername() {
        return values.getAsString("username");
    }

    public String getPassword() {
        return values.getAsString("password");
    }
}
