package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** The jump hosts (local host ids) of an SSH config. */
public class ChainHostDBModel extends BaseDBModel {

    public ChainHostDBModel(ContentValues values) {
        super(values);
    }
}
