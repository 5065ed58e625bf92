/*
 * Forwards each click on its view to TeamSetupRequest.onLaterClick, together with the request
 * captured at construction.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.view.View;

public final class TeamSetupLaterClickListener implements View.OnClickListener {
    public final TeamSetupRequest request;

    public TeamSetupLaterClickListener(TeamSetupRequest teamSetupRequest) {
        this.request = teamSetupRequest;
    }

    @Override
    public final void onClick(View view) {
        TeamSetupRequest.onLaterClick(this.request, view);
    }
}
