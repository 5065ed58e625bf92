package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.List;

public class SshKeyDBAdapter extends BaseDBAdapter<SshKeyDBModel> {

    public SshKeyDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.SSH_KEYS, SshKeyDBModel::new);
    }

    /** Whether a key that is not deleted has this label. */
    public boolean isSshKeyExists(String label) {
        return count("label = ? AND " + NOT_DELETED, label) > 0;
    }

    /** The key that is not deleted and has this label, or null. */
    public SshKeyDBModel getItemByLabel(String label) {
        List<SshKeyDBModel> items = query("label = ? AND " + NOT_DELETED, label);
        return items.isEmpty() ? null : items.get(0);
    }
}
