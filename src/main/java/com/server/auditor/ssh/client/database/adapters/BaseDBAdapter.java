package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.BaseDBModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Reads and writes the rows of one local table as models. Lists leave out the rows marked
 * deleted (status 2); a row looked up by its id is returned whatever its status.
 */
public class BaseDBAdapter<T extends BaseDBModel> {

    protected static final String NOT_DELETED = BaseDBModel.STATUS + " != " + BaseDBModel.STATUS_DELETED;

    protected final DBHelper dbHelper;
    protected final String table;
    private final Function<ContentValues, T> factory;

    public BaseDBAdapter(DBHelper dbHelper, String table, Function<ContentValues, T> factory) {
        this.dbHelper = dbHelper;
        this.table = table;
        this.factory = factory;
    }

    /** Inserts the item as a new row and gives it the row's id, which is also returned. */
    public long addItem(T item) {
        ContentValues values = item.toContentValues();
        values.remove(BaseDBModel.ID);
        long id = dbHelper.getWritableDatabase().insertOrThrow(table, null, values);
        item.setIdInDatabase(id);
        return id;
    }

    /** Inserts a row of the given column values, as a sync hands it in; returns its id. */
    public long addValues(ContentValues values) {
        return dbHelper.getWritableDatabase().insertOrThrow(table, null, values);
    }

    /** Deletes the row of the object that the server deleted. */
    public void removeItemByRemoteId(long idOnServer) {
        dbHelper.getWritableDatabase().delete(table, "id_on_server = ?", new String[]{String.valueOf(idOnServer)});
    }

    /** Deletes the row of the given local id for good. */
    public void removeItemByLocalId(long id) {
        dbHelper.getWritableDatabase().delete(table, BaseDBModel.ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Inserts a new item made on this device, to be sent on the next sync; returns its id. */
    public Long postItem(T item) {
        item.setStatus(BaseDBModel.STATUS_UPDATED);
        return addItem(item);
    }

    /** Saves a change made on this device to the item's row, to be sent on the next sync. */
    public void putItem(T item) {
        item.setStatus(BaseDBModel.STATUS_UPDATED);
        editItemById(item.getIdInDatabase(), item.toContentValues());
    }

    /** Marks the item's row deleted, to be deleted on the server on the next sync. */
    public void deleteItem(T item) {
        item.setStatus(BaseDBModel.STATUS_DELETED);
        editItemById(item.getIdInDatabase(), item.toContentValues());
    }

    public int editItemById(long id, ContentValues values) {
        return dbHelper.getWritableDatabase().update(table, values, BaseDBModel.ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    public T getItemByLocalId(long id) {
        List<T> items = query(BaseDBModel.ID + " = ?", id);
        return items.isEmpty() ? null : items.get(0);
    }

    public T getItemByRemoteId(Long idOnServer) {
        if (idOnServer == null) {
            return null;
        }
        List<T> items = query("id_on_server = ?", idOnServer);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The rows that match the where clause, or all rows when it is null. */
    public List<T> getItemList(String where) {
        return query(where);
    }

    /** The rows saved or deleted on this device and not yet sent (status 1 or 2). */
    public List<T> getItemListToSend() {
        return query(BaseDBModel.STATUS + " != ?", BaseDBModel.STATUS_SYNCED);
    }

    public List<T> getItemListWhichNotDeleted() {
        return query(NOT_DELETED);
    }

    /** The rows shared with a team become the account's own; returns how many. */
    public int unshareAll() {
        ContentValues values = new ContentValues();
        values.put("is_shared", 0);
        return dbHelper.getWritableDatabase().update(table, values, "is_shared = ?", new String[]{"1"});
    }

    /** The account's own rows, not deleted, are shared with its team and to be sent again (status 1); returns how many. */
    public int shareAll() {
        ContentValues values = new ContentValues();
        values.put("is_shared", 1);
        values.put(BaseDBModel.STATUS, BaseDBModel.STATUS_UPDATED);
        return dbHelper.getWritableDatabase().update(table, values, "is_shared = ? AND " + NOT_DELETED, new String[]{"0"});
    }

    /** The synced rows are to be sent again (status 1), e.g. under new account keys. */
    public int markSyncedForUpload() {
        ContentValues values = new ContentValues();
        values.put(BaseDBModel.STATUS, BaseDBModel.STATUS_UPDATED);
        return dbHelper.getWritableDatabase().update(table, values, BaseDBModel.STATUS + " = ?",
                new String[]{String.valueOf(BaseDBModel.STATUS_SYNCED)});
    }

    /** Deletes every row of the table. */
    public void clear() {
        dbHelper.getWritableDatabase().delete(table, null, null);
    }

    protected List<T> query(String selection, Object... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        List<T> items = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase()
                .query(table, null, selection, selectionArgs, null, null, BaseDBModel.ID)) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                items.add(factory.apply(values));
            }
        }
        return items;
    }

    protected long count(String selection, Object... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), table, selection, selectionArgs);
    }
}
