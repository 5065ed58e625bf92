/*
 * Ties a cancel button to one GroupSharingSimpleFragment; the fragment's static entry point then
 * reaches the shared view model's onCancelClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Forwards clicks to GroupSharingSimpleFragment.onCancelButtonClick with the stored fragment.
 */
public final class GroupSharingCancelClickListener implements View.OnClickListener {
    public final GroupSharingSimpleFragment fragment;

    public GroupSharingCancelClickListener(GroupSharingSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along, but the fragment's handler never reads it.
        GroupSharingSimpleFragment.onCancelButtonClick(this.fragment, view);
    }
}
