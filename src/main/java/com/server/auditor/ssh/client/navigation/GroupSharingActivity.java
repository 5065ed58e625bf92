package com.server.auditor.ssh.client.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts one group sharing flow of GroupSharingViewModel: the question, the move-hosts screen and
 * the success screen, one at a time. Started with the group's local id ("groupId"), and with
 * "hostIds" when those hosts are only to be moved into the group (and shared with it, when it is shared).
 */
public final class GroupSharingActivity extends TransparentStatusBarActivity implements GroupSharingView {

    private GroupSharingViewModel viewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.group_sharing_activity_layout);
        viewModel = new ViewModelProvider(this).get(GroupSharingViewModel.class);
        if (bundle != null) {
            viewModel.mainView = this;
            return;
        }
        long groupId = getIntent().getLongExtra("groupId", -1L);
        long[] hostIds = getIntent().getLongArrayExtra("hostIds");
        if (hostIds == null) {
            viewModel.create(this, groupId);
        } else {
            List<Long> ids = new ArrayList<>();
            for (long id : hostIds) {
                ids.add(id);
            }
            // Hosts moved into a shared group are shared with it; nothing else jumps through them here.
            if (AppHolder.getInstance().getGroupDBAdapter().getItemByLocalId(groupId).isShared()) {
                viewModel.createMoveChainHostsAndUpdate(this, groupId, Collections.emptyList(), ids, null);
            } else {
                viewModel.createOnlyMoveHosts(this, groupId, ids);
            }
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void closeWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Override
    public void showMoveHostsDialog() {
        show(new GroupSharingMoveHostsFragment());
    }

    @Override
    public void showSharingDialog() {
        show(new GroupSharingSimpleFragment());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShareFinished() {
        show(new GroupSharingSuccessFragment());
    }

    @Override
    public void onMoveFinished() {
        closeWithResult();
    }

    @Override
    public void showChainMoveDialog() {
        show(new GroupSharingMoveHostsFragment());
    }
}
