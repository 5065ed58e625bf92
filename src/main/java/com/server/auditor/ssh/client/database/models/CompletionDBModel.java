package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A word that the terminal offers to complete, with how often and when it was last used. */
public class CompletionDBModel extends BaseDBModel {

    public CompletionDBModel(ContentValues values) {
        super(values);
    }

    public String getExpression() {
        return values.getAsString("expression");
    }

    public int getUseCounter() {
        return (int) getLongValue("use_counter");
    }

    public void setUseCounter(int useCounter) {
        values.put("use_counter", useCounter);
    }

    public long getUpdated() {
        return getLongValue("updated");
    }

    public void setUpdated(long updated) {
        values.put("updated", updated);
    }
}
