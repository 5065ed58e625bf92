/*
 * Reaches the completions table through the base adapter, which gets a factory turning
 * ContentValues into a CompletionDBModel.
 */
package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.CompletionDBModel;

public class CompletionDBAdapter extends BaseDBAdapter<CompletionDBModel> {

    public CompletionDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.COMPLETIONS, CompletionDBModel::new);
    }
}
