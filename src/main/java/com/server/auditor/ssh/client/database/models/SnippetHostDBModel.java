package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** Links a snippet to a host it runs on. Two links are equal when they join the same snippet and host. */
public class SnippetHostDBModel extends BaseDBModel {

    public SnippetHostDBModel(ContentValues values) {
        super(values);
    }

    public long getSnippetId() {
        return getLongValue("snippet_id");
    }

    public void setSnippetId(long snippetId) {
        values.put("snippet_id", snippetId);
    }

    public long getHostId() {
        return getLongValue("host_id");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SnippetHostDBModel
                && ((SnippetHostDBModel) other).getSnippetId() == getSnippetId()
                && ((SnippetHostDBModel) other).getHostId() == getHostId();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getSnippetId()) * 31 + Long.hashCode(getHostId());
    }
}
