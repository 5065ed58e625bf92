/*
 * Click listener that passes each click, with the fragment given at construction and the clicked
 * view, to the static TeamTrialForPremiumExpiredFragment.onButtonClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class TeamTrialClickListener implements View.OnClickListener {
    public final TeamTrialForPremiumExpiredFragment fragment;

    public TeamTrialClickListener(TeamTrialForPremiumExpiredFragment teamTrialForPremiumExpiredFragment) {
        this.fragment = teamTrialForPremiumExpiredFragment;
    }

    @Override
    public final void onClick(View view) {
        TeamTrialForPremiumExpiredFragment.onButtonClick(this.fragment, view);
    }
}
