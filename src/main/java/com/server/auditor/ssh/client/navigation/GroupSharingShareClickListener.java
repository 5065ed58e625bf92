package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class GroupSharingShareClickListener implements View.OnClickListener {
    public final GroupSharingSimpleFragment target;

    public GroupSharingShareClickListener(GroupSharingSimpleFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Every click is passed, with the clicked view, to the held fragment's share click.
        GroupSharingSimpleFragment.onShareButtonClick(target, v);
    }
}
