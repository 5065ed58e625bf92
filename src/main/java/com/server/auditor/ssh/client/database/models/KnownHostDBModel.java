package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A known host and its public key. */
public class KnownHostDBModel extends BaseDBModel {

    public KnownHostDBModel(ContentValues values) {
        super(values);
    }

    public KnownHostDBModel(String hostname, String publicKey) {
        super(new ContentValues());
        values.put("hostname", hostname);
        values.put("public_key", publicKey);
    }

    public String getHostname() {
        return values.getAsString("hostname");
    }

    /** The key's type and base64 text, as a known_hosts line has them. */
    public String getPublicKey() {
        return values.getAsString("public_key");
    }
}
