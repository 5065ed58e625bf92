/*
 * Passes every ActivityResult unchanged to the static
 * SshNavigationDrawerActivity.handleActivityResult; with a private constructor, INSTANCE is the
 * only object and can serve as one shared callback.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Stateless singleton.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    private ActivityResultHandler() {
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        SshNavigationDrawerActivity.handleActivityResult(result);
    }
}
