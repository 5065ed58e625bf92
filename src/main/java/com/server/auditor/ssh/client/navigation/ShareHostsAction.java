package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.support.HostsDBRepository;
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider;
import com.server.auditor.ssh.client.utils.ssh.SshConfigHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Holds the pending action for the chain-move flow. On invoke, each host id is reassigned to the
 * view model's sharing group. If the app supports credentials sharing and the group's mode counts
 * as a credentials-sharing feature, the host's SSH config properties are also updated. The host is
 * then saved and its sharing state set from the group's shared flag through a HostGroupsFragment
 * helper. After the loop, the main view is told the move has finished.
 */
final class ShareHostsAction extends Lambda<Unit> implements Function0<Unit> {
    final List<Long> hostIds;
    final GroupSharingViewModel viewModel;

    public void moveAndShareHosts() {
        // One helper instance serves every host in the loop.
        HostGroupsFragment sharingHelper = new HostGroupsFragment();

        for (long id : this.hostIds) {
            HostDBModel hostDBModel = AppHolder.getInstance().getHostDBAdapter().getItemByLocalId(id);
            hostDBModel.setGroupId(viewModel.sharingGroup.getIdInDatabase());

            ApplicationInfoProvider applicationInfoProvider = new ApplicationInfoProvider();
            // Both checks run per host, and the mode is read from the group through the view
            // model's SharingModeInfo.
            if (applicationInfoProvider.isCredentialsSharingSupported() &&
                    CredentialsSharingActivity.factory.isCredentialsSharingFeature(
                            viewModel.sharingModeInfo.getSharingMode(viewModel.sharingGroup))) {

                HostsDBRepository hostsDBRepository = AppHolder.getInstance().getHostsDBRepository();
                BaseConnection hostByLocalId = hostsDBRepository.getHostByLocalId(hostDBModel.getIdInDatabase());
                // When no host is found for the id, null properties are passed along with the TRUE
                // flag.
                SshConfigHelper.updateSshProperties(
                        hostDBModel.getSshConfigId(),
                        hostByLocalId == null ? null : hostByLocalId.getSshProperties(),
                        Boolean.TRUE);
            }

            // Saves after the group id and SSH config changes, and before the sharing update for
            // the same id.
            AppHolder.getInstance().getHostDBAdapter().putItem(hostDBModel);

            // Uses the group's current shared flag for every host.
            sharingHelper.updateHostSharing(id, viewModel.sharingGroup.isShared());
        }

        viewModel.mainView.onMoveFinished();
    }

    ShareHostsAction(List<Long> hostIds, GroupSharingViewModel viewModel) {
        super(0);
        this.hostIds = hostIds;
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke() {
        moveAndShareHosts();
        return Unit.INSTANCE;
    }
}
