package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A tag that hosts carry. */
public class TagDBModel extends BaseDBModel {

    public TagDBModel(ContentValues values) {
        super(values);
    }
}
