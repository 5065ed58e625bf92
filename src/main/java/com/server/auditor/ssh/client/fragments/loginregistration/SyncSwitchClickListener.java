/*
 * Turns a click on the bottom layout into a toggle of the sync switch through
 * SyncActivity.dispatchBottomLayoutClick. It is attached only while the user is logged out.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.view.View;

public final class SyncSwitchClickListener implements View.OnClickListener {
    public final SyncActivity activity;

    public SyncSwitchClickListener(SyncActivity syncActivity) {
        this.activity = syncActivity;
    }

    @Override
    public final void onClick(View view) {
        SyncActivity.dispatchBottomLayoutClick(this.activity, view);
    }
}
