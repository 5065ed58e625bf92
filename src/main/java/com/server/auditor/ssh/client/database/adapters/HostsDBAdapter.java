package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

public class HostsDBAdapter extends BaseDBAdapter<HostDBModel> {

    public HostsDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.HOSTS, HostDBModel::new);
    }

    /** The hosts outside every group, not deleted, for the top level of the hosts list. */
    public List<Host> getItemsForBaseAdapter() {
        List<Host> hosts = new ArrayList<>();
        for (HostDBModel model : query("group_id IS NULL AND " + NOT_DELETED)) {
            hosts.add(new Host(model));
        }
        return hosts;
    }

    /** The hosts directly inside the given group, not deleted. */
    public List<HostDBModel> getItemsListByGroupId(long groupId) {
        return query("group_id = ? AND " + NOT_DELETED, groupId);
    }

    public long getItemsCountWhichNotDeleted(long groupId) {
        return count("group_id = ? AND " + NOT_DELETED, groupId);
    }
}
