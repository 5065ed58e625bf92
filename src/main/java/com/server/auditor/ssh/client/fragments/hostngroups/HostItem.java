/*
 * Wraps a host model as a row of the hosts list with the host view type, titled by the host's
 * header text.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import com.server.auditor.ssh.client.models.Host;

public final class HostItem extends GroupsListItem {
    private final Host host;

    public HostItem(Host host) {
        this.host = host;
    }

    public Host getHostModel() {
        return host;
    }

    @Override
    public int getItemType() {
        return ListItemTypes.Values.getHostType();
    }

    @Override
    public String getTitle() {
        return host.getHeaderText();
    }

    @Override
    public String getDate() {
        // A null update time becomes an empty string, so callers never receive null here.
        return host.getUpdatedAt() == null ? "" : host.getUpdatedAt();
    }
}
