/*
 * OnCompleteListener runs whether the review-info task succeeded, failed or was cancelled, so the
 * receiving activity method gets the raw Task and has to check isSuccessful itself, since
 * getResult on a failed task throws.
 */
package com.server.auditor.ssh.client.navigation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Hands each completed review-info task to the activity's onReviewInfoRequested, together with the
 * reviewManager given at construction.
 */
public final class InAppReviewListener implements OnCompleteListener<ReviewInfo> {
    public final SshNavigationDrawerActivity activity;
    public final ReviewManager reviewManager;

    public InAppReviewListener(SshNavigationDrawerActivity sshNavigationDrawerActivity, ReviewManager manager) {
        this.activity = sshNavigationDrawerActivity;
        this.reviewManager = manager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        this.activity.onReviewInfoRequested(this.reviewManager, task);
    }
}
