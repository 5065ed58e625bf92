/*
 * Serves the groups table as a GroupRepository, with a query for a group's direct children and a
 * save that hands the group to postItem or putItem by its local id.
 */
package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.DBHelper;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.support.GroupRepository;

import java.util.List;

public class GroupDBAdapter extends BaseDBAdapter<GroupDBModel> implements GroupRepository {

    public GroupDBAdapter(DBHelper dbHelper) {
        super(dbHelper, DBHelper.GROUPS, GroupDBModel::new);
    }

    /** The groups directly inside the given group, not deleted. */
    public List<GroupDBModel> getItemsListByGroupId(long groupId) {
        return query("parent_group_id = ? AND " + NOT_DELETED, groupId);
    }

    @Override
    public void save(GroupDBModel group) {
        // getIdInDatabase gives 0 when _id is unset, so a group never saved goes to postItem and
        // one with an id goes to putItem.
        if (group.getIdInDatabase() == 0) {
            postItem(group);
        } else {
            putItem(group);
        }
    }
}
