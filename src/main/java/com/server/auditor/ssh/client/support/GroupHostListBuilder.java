/*
 * Builds the flat list behind a group and host list screen: an optional groups header with group
 * rows, then an optional hosts header with host rows. loadItemsForGroup refills the groupModels
 * and hosts buffers from the database adapters, and addHeaders then rebuilds items from those
 * buffers. All three lists are reused by one instance, so each call replaces what the previous
 * call produced.
 */
package com.server.auditor.ssh.client.support;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HeaderItem;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItem;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GroupHostListBuilder {

    public static final Companion Companion = new Companion();

    private final GroupDBAdapter groupDBAdapter;
    private final HostsDBAdapter hostDBAdapter;
    /**
     * Scratch buffers are filled by loadItemsForGroup and read by addHeaders.
     */
    private final ArrayList<GroupDBModel> groupModels;
    private final ArrayList<Host> hosts;
    /**
     * This same list object is returned to callers and is cleared and refilled on every later
     * call.
     */
    private final ArrayList<GroupsListItem> items;

    public GroupHostListBuilder(GroupDBAdapter groupDBAdapter,
                                HostsDBAdapter hostDBAdapter) {
        this.groupDBAdapter = groupDBAdapter;
        this.hostDBAdapter = hostDBAdapter;
        this.groupModels = new ArrayList<>();
        this.hosts = new ArrayList<>();
        this.items = new ArrayList<>();
    }

    private void addHeaders() {
        // The list is cleared first, so repeated calls rebuild it instead of appending duplicate
        // rows.
        items.clear();

        String groupsHeaderTitle = TermiusApplication.getTermiusAppContext().getResources().getString(R.string.groups_header_title);
        HeaderItem groupsHeader = new HeaderItem(groupsHeaderTitle);
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        for (GroupDBModel groupModel : groupModels) {
            groupItems.add(new GroupItem(groupModel));
        }
        // The groups header is added only when at least one group exists, so an empty folder shows
        // no groups header.
        if (!groupItems.isEmpty()) {
            items.add(groupsHeader);
            items.addAll(groupItems);
        }

        String hostsHeaderTitle = TermiusApplication.getTermiusAppContext().getResources().getString(R.string.hosts_header_title);
        HeaderItem hostsHeader = new HeaderItem(hostsHeaderTitle);
        for (Host host : hosts) {
            // The hosts header is added just before the first host and then set to null, so it
            // appears once and not at all when there are no hosts. For 0 groups and 2 hosts the
            // result is [hosts header, host, host].
            if (hostsHeader != null) {
                items.add(hostsHeader);
                hostsHeader = null;
            }
            HostItem hostItem = new HostItem(host);
            items.add(hostItem);
        }
    }

    public final ArrayList<GroupsListItem> loadItemsForGroup(Long groupId) {
        groupModels.clear();
        hosts.clear();
        // A null id or -1 selects the root view: groups that have no parent, plus every host that
        // getItemsForBaseAdapter returns.
        if (groupId == null || groupId == -1) {
            for (GroupDBModel model : groupDBAdapter.getItemListWhichNotDeleted()) {
                if (model.getParentGroupId() == null) {
                    groupModels.add(model);
                }
            }

            List<Host> hosts = hostDBAdapter.getItemsForBaseAdapter();
            this.hosts.addAll(hosts);

        } else {
            for (GroupDBModel model : groupDBAdapter.getItemsListByGroupId(groupId)) {
                // Only direct children are kept. Objects.equals compares the boxed ids by value
                // and also handles a null parent id.
                if (Objects.equals(model.getParentGroupId(), groupId)) {
                    groupModels.add(model);
                }
            }

            List<Host> hosts = new ArrayList<>();
            for (HostDBModel model : hostDBAdapter.getItemsListByGroupId(groupId)) {
                // Each host is resolved by its local database id, and ids that give null are
                // skipped, so the host rows can be fewer than the adapter rows.
                Host host = com.server.auditor.ssh.client.app.AppHolder.getInstance().getHostsDBRepository().getHostByLocalId(model.getIdInDatabase());
                if (host != null) {
                    hosts.add(host);
                }
            }

            this.hosts.addAll(hosts);
        }

        return getItems();
    }

    /**
     * Rebuilds from whatever is currently in the buffers without querying the database again.
     */
    public final ArrayList<GroupsListItem> getItems() {
        addHeaders();
        return items;
    }

    public static final class Companion {

        private Companion() {

        }
    }
}
