package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * One row of the hosts list: a section header, a group or a host.
 */
public abstract class GroupsListItem implements EntityListItem {
    public abstract int getItemType();

    /** The text the list is sorted and searched by. */
    @Override
    public abstract String getTitle();

    /** The last change time the list is sorted by when sorting by date; "" when there is none. */
    public abstract String getDate();
}
