/*
 * Reads the tag and host ids of a link row, with getLongValue returning 0 for a missing id rather
 * than null.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** Links a tag to a host. */
public class TagHostDBModel extends BaseDBModel {

    public TagHostDBModel(ContentValues values) {
        super(values);
    }

    public long getTagId() {
        return getLongValue("tag_id");
    }

    public long getHostId() {
        return getLongValue("host_id");
    }
}
