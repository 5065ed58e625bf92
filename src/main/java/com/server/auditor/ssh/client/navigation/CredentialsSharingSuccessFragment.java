package com.server.auditor.ssh.client.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.SharingHelper;
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider;
import com.server.auditor.ssh.client.utils.ssh.SshConfigHelper;

/**
 * The wizard's end: the group takes the chosen sharing mode; with credentials sharing its hosts'
 * SSH configs, identities and keys are shared too. All of it goes with a full sync; done closes the wizard.
 */
public final class CredentialsSharingSuccessFragment extends Fragment {

    public CredentialsSharingSuccessFragment() {
        super(R.layout.sharing_result_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Bundle args = requireArguments();
        String mode = args.getString("sharingMode");
        if (bundle == null) {
            applySharingMode(args.getLong("groupId"), mode);
        }
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.message_text)).setText(getString(R.string.credentials_sharing_success_message,
                args.getString("groupName"), args.getInt("hostsCount")));
        view.findViewById(R.id.done_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.done_button).setOnClickListener(v -> {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        });
    }

    private static void applySharingMode(long groupId, String mode) {
        AppHolder holder = AppHolder.getInstance();
        GroupDBModel group = holder.getGroupDBAdapter().getItemByLocalId(groupId);
        group.setSharingMode(mode);
        holder.getGroupDBAdapter().putItem(group);
        if (new ApplicationInfoProvider().isCredentialsSharingSupported()
                && CredentialsSharingActivity.factory.isCredentialsSharingFeature(mode)) {
            for (HostDBModel host : holder.getHostDBAdapter().getItemsListByGroupId(groupId)) {
                SshConfigHelper.updateSshProperties(host.getSshConfigId(), null, Boolean.TRUE);
            }
        }
        // Shared again under the new mode: its identities, keys and their links go with it or are personal again.
        SharingHelper sharing = new SharingHelper();
        sharing.shareGroupRecursivelyInternal(sharing.loadContents(group, true), true);
        holder.getSyncServiceHelper().startFullSync();
    }
}
