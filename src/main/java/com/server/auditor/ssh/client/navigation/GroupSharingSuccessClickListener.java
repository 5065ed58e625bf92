/*
 * Keeps a fixed reference to the success fragment it was built for, so one listener serves only
 * that fragment, whichever view it is attached to.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Forwards clicks to GroupSharingSuccessFragment.onDoneButtonClick with the stored fragment.
 */
public final class GroupSharingSuccessClickListener implements View.OnClickListener {
    public final GroupSharingSuccessFragment fragment;

    public GroupSharingSuccessClickListener(GroupSharingSuccessFragment groupSharingSuccessFragment) {
        this.fragment = groupSharingSuccessFragment;
    }

    @Override
    public final void onClick(View view) {
        GroupSharingSuccessFragment.onDoneButtonClick(this.fragment, view);
    }
}
