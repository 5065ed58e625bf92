package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Forwards clicks to GroupSharingSimpleFragment.onLearnMoreLinkClick with the stored fragment.
 */
public final class KeyClickListener implements View.OnClickListener {
    public final GroupSharingSimpleFragment fragment;

    public KeyClickListener(GroupSharingSimpleFragment groupSharingSimpleFragment) {
        this.fragment = groupSharingSimpleFragment;
    }

    @Override
    public final void onClick(View view) {
        GroupSharingSimpleFragment.onLearnMoreLinkClick(this.fragment, view);
    }
}
