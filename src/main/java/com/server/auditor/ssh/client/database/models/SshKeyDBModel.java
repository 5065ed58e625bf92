/*
 * Holds an SSH key row's label, passphrase and private and public key text in ContentValues; the
 * four-argument constructor fills them for a key not yet saved, with no _id.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** An SSH key, found by its label. */
public class SshKeyDBModel extends BaseDBModel {

    public SshKeyDBModel(ContentValues values) {
        super(values);
    }

    public SshKeyDBModel(String label, String passphrase, String privateKey, String publicKey) {
        super(new ContentValues());
        values.put("label", label);
        values.put("passphrase", passphrase);
        values.put("private_key", privateKey);
        values.put("public_key", publicKey);
    }

    /**
     * The column SshKeyDBAdapter matches when it looks keys up.
     */
    public String getLabel() {
        return values.getAsString("label");
    }

    public String getPrivateKey() {
        return values.getAsString("private_key");
    }

    public String getPublicKey() {
        return values.getAsString("public_key");
    }

    public String getPassphrase() {
        return values.getAsString("passphrase");
    }

    /**
     * Replaces only the passphrase column; the key texts stay as they are.
     */
    public void setPassphrase(String passphrase) {
        values.put("passphrase", passphrase);
    }
}
