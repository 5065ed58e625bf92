/*
 * Receives the result from the launcher registered in SyncActivity's constructor and hands it to
 * SyncActivity.dispatchLoginResult. That method finishes the activity for result codes 1 and 2.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SyncResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SyncActivity activity;

    public SyncResultCallback(SyncActivity syncActivity) {
        this.activity = syncActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        SyncActivity.dispatchLoginResult(this.activity, result);
    }
}
