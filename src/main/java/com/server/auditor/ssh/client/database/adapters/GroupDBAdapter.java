package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.List;

public class GroupDBAdapter extends BaseDBAdapter<GroupDBModel> {

    public GroupDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.GROUPS, GroupDBModel::new);
    }

    /** The groups directly inside the given group, not deleted. */
    public List<GroupDBModel> getItemsListByGroupId(long groupId) {
        return query("parent_group_id = ? AND " + NOT_DELETED, groupId);
    }
}
