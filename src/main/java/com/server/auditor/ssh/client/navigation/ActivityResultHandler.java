package com.server.auditor.ssh.client.navigation;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Stateless singleton. Every result it receives must be an ActivityResult, or the cast throws
 * ClassCastException.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
    public static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    private ActivityResultHandler() {
    }

    @Override
    public final void onActivityResult(Object obj) {
        SshNavigationDrawerActivity.handleActivityResult((ActivityResult) obj);
    }
}
