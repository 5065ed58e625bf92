/*
 * Callback for a screen listing hosts with chains beside the hosts being moved into a group.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.List;

public interface MoveChainHostsView {
    void showChainMove(GroupDBModel group, List<? extends Host> hostsWithChains, List<? extends Host> hostsToMove);
}
