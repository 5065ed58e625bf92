package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/**
 * One row of a local table, kept as its column values: the columns every table has (local id, id
 * on the server, sync status, update time, shared flag) and the table's own.
 */
public abstract class BaseDBModel {

    public static final String ID = "_id";
    public static final String STATUS = "status";
    /** Status of a row as the server holds it. */
    public static final int STATUS_SYNCED = 0;
    /** Status of a row created or changed locally, to be sent on the next sync. */
    public static final int STATUS_UPDATED = 1;
    /** Status of a row deleted locally, to be deleted on the server; left out of the lists. */
    public static final int STATUS_DELETED = 2;

    protected final ContentValues values;

    protected BaseDBModel(ContentValues values) {
        this.values = values;
    }

    public long getIdInDatabase() {
        Long id = values.getAsLong(ID);
        return id == null ? 0 : id;
    }

    public void setIdInDatabase(long idInDatabase) {
        values.put(ID, idInDatabase);
    }

    public Long getIdOnServer() {
        return values.getAsLong("id_on_server");
    }

    public void setIdOnServer(Long idOnServer) {
        values.put("id_on_server", idOnServer);
    }

    public String getUpdatedAtTime() {
        return values.getAsString("updated_at");
    }

    public void setUpdatedAtTime(String updatedAtTime) {
        values.put("updated_at", updatedAtTime);
    }

    public boolean isShared() {
        return getBoolean("is_shared");
    }

    public void setShared(boolean shared) {
        values.put("is_shared", shared);
    }

    public int getStatus() {
        return (int) getLongValue(STATUS);
    }

    public void setStatus(int status) {
        values.put(STATUS, status);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    protected boolean getBoolean(String column) {
        Boolean value = values.getAsBoolean(column);
        return value != null && value;
    }

    protected long getLongValue(String column) {
        Long value = values.getAsLong(column);
        return value == null ? 0 : value;
    }
}
