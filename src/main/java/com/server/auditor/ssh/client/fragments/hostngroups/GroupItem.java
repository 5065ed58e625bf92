/*
 * Wraps a group's database model as a list row of the group type. The title comes from the model,
 * and a group that has no update time is given an empty date, as GroupsListItem requires.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

public final class GroupItem extends GroupsListItem {
    private final GroupDBModel group;

    public GroupItem(GroupDBModel group) {
        this.group = group;
    }

    public GroupDBModel getGroup() {
        return group;
    }

    @Override
    public int getItemType() {
        return ListItemTypes.Values.getGroupType();
    }

    @Override
    public String getTitle() {
        return group.getTitle();
    }

    @Override
    public String getDate() {
        return group.getUpdatedAtTime() == null ? "" : group.getUpdatedAtTime();
    }
}
