/*
 * Ties the learn-more link to one GroupSharingSimpleFragment, whose handler asks the
 * activity-scoped view model to open the explanation.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

/**
 * Forwards clicks to GroupSharingSimpleFragment.onLearnMoreLinkClick with the stored fragment.
 */
public final class GroupSharingLearnMoreClickListener implements View.OnClickListener {
    public final GroupSharingSimpleFragment fragment;

    public GroupSharingLearnMoreClickListener(GroupSharingSimpleFragment groupSharingSimpleFragment) {
        this.fragment = groupSharingSimpleFragment;
    }

    @Override
    public final void onClick(View view) {
        // The view is passed on, yet the handler uses only the fragment.
        GroupSharingSimpleFragment.onLearnMoreLinkClick(this.fragment, view);
    }
}
