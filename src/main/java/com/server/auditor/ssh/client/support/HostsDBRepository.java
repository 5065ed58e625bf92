package com.server.auditor.ssh.client.support;

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.BaseDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

/**
 * Hosts of the local database as the lists, chains and connections use them.
 */
public class HostsDBRepository {
    private final HostsDBAdapter hostsDBAdapter;

    public HostsDBRepository(HostsDBAdapter hostsDBAdapter) {
        this.hostsDBAdapter = hostsDBAdapter;
    }

    /** Null when there is no such host or it is deleted. */
    public Host getHostByLocalId(long id) {
        HostDBModel model = hostsDBAdapter.getItemByLocalId(id);
        return model == null || model.getStatus() == BaseDBModel.STATUS_DELETED ? null : new Host(model);
    }
}
