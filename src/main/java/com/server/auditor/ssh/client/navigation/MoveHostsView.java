/*
 * Callback taking the target group and the hosts to move into it.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.List;

public interface MoveHostsView {
    void showSharingGroup(GroupDBModel group, List<? extends Host> hostsToMove);
}
