/*
 * Holds the pending move-only action that GroupSharingViewModel runs on confirmation. On invoke it
 * moves each host id into the sharing group, saves it, and then tells the main view the move is
 * done.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MoveHostsAction extends Lambda<Unit> implements Function0<Unit> {
    final List<Long> hostIds;
    final GroupSharingViewModel viewModel;

    public void moveHosts() {
        for (long id : this.hostIds) {
            HostDBModel hostDBModel = AppHolder.getInstance().getHostDBAdapter().getItemByLocalId(id);
            // Reads the target group from the view model at invoke time, not at construction.
            hostDBModel.setGroupId(viewModel.sharingGroup.getIdInDatabase());

            AppHolder.getInstance().getHostDBAdapter().putItem(hostDBModel);
        }

        // Runs once, after every host has been saved.
        viewModel.mainView.onMoveFinished();
    }

    MoveHostsAction(List<Long> hostIds, GroupSharingViewModel viewModel) {
        super(0);
        this.hostIds = hostIds;
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke() {
        moveHosts();
        return Unit.INSTANCE;
    }
}
