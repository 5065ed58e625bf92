/*
 * Callback contract that delivers a group together with a list of hosts, typed to accept any Host
 * subtype, once both are ready.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.List;

public interface GroupAndHostsCallback {
    void onGroupAndHostsReady(GroupDBModel groupDBModel, List<? extends Host> list);
}
