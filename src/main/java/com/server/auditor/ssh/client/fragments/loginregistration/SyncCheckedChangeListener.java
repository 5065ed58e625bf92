/*
 * Relays the sync switch's checked changes to SyncActivity.dispatchSyncSwitchChecked.
 * updateSyncSwitch attaches a new instance only while the user is logged out.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.widget.CompoundButton;

public final class SyncCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SyncActivity activity;

    public SyncCheckedChangeListener(SyncActivity syncActivity) {
        this.activity = syncActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SyncActivity.dispatchSyncSwitchChecked(this.activity, compoundButton, isChecked);
    }
}
