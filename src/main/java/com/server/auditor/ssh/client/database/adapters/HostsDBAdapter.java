package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import java.util.List;

public class HostsDBAdapter extends BaseDBAdapter<HostDBModel> {

    public HostsDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.HOSTS, HostDBModel::new);
    }

    /** The hosts directly inside the given group, not deleted. */
    public List<HostDBModel> getItemsListByGroupId(long groupId) {
        return query("group_id = ? AND " + NOT_DELETED, groupId);
    }

    public long getItemsCountWhichNotDeleted(long groupId) {
        return count("group_id = ? AND " + NOT_DELETED, groupId);
    }
}
