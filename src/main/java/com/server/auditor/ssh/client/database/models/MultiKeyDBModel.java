/*
 * Wraps a row's ContentValues with only the columns common to BaseDBModel.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A multikey. */
public class MultiKeyDBModel extends BaseDBModel {

    public MultiKeyDBModel(ContentValues values) {
        super(values);
    }
}
