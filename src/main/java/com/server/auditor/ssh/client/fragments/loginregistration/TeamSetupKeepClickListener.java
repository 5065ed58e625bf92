/*
 * Forwards each click on its view to TeamSetupRequest.onKeepClick, together with the request
 * captured at construction.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.view.View;

public final class TeamSetupKeepClickListener implements View.OnClickListener {
    public final TeamSetupRequest request;

    public TeamSetupKeepClickListener(TeamSetupRequest teamSetupRequest) {
        this.request = teamSetupRequest;
    }

    @Override
    public final void onClick(View view) {
        TeamSetupRequest.onKeepClick(this.request, view);
    }
}
