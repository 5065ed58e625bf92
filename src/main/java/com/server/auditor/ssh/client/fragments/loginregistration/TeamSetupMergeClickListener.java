/*
 * Forwards each click on its view to TeamSetupRequest.onMergeClick, together with the request
 * captured at construction.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.view.View;

public final class TeamSetupMergeClickListener implements View.OnClickListener {
    public final TeamSetupRequest request;

    public TeamSetupMergeClickListener(TeamSetupRequest teamSetupRequest) {
        this.request = teamSetupRequest;
    }

    @Override
    public final void onClick(View view) {
        TeamSetupRequest.onMergeClick(this.request, view);
    }
}
