package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem;

import java.util.ArrayList;

/** The entity list of the move-hosts screen, rows of the hosts list's kinds. */
public final class TeamEntitiesAdapter extends EntityListAdapter {
    public TeamEntitiesAdapter(ArrayList<GroupsListItem> items) {
        super(items);
    }
}
