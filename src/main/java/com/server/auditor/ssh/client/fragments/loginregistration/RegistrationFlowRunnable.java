/*
 * A Runnable that calls SyncActivity.runDelayedRegistrationFlow for the activity it was built
 * with; onSyncSwitchChecked posts it with a delay.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

public final class RegistrationFlowRunnable implements Runnable {
    public final SyncActivity activity;

    public RegistrationFlowRunnable(SyncActivity syncActivity) {
        this.activity = syncActivity;
    }

    @Override
    public final void run() {
        SyncActivity.runDelayedRegistrationFlow(this.activity);
    }
}
