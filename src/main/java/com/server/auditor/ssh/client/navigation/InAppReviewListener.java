package com.server.auditor.ssh.client.navigation;

/**
 * Hands each task passed to a() to the activity's onReviewInfoRequested, together with the
 * reviewManager given at construction.
 */
public final class InAppReviewListener implements r.e.a.d.a.d.a {
    public final SshNavigationDrawerActivity activity;
    public final com.google.android.play.core.review.b reviewManager;

    public InAppReviewListener(SshNavigationDrawerActivity sshNavigationDrawerActivity, com.google.android.play.core.review.b manager) {
        this.activity = sshNavigationDrawerActivity;
        this.reviewManager = manager;
    }

    @Override
    public final void a(r.e.a.d.a.d.e task) {
        this.activity.onReviewInfoRequested(this.reviewManager, task);
    }
}
