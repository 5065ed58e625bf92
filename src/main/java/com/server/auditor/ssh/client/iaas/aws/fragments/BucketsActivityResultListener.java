/*
 * Takes the callback value, casts it to ActivityResult and hands it, together with the stored
 * AwsBucketsFragment, to that fragment's static handleActivityResult.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import androidx.activity.result.ActivityResult;

public final class BucketsActivityResultListener implements androidx.activity.result.a {
    public final AwsBucketsFragment presenter;

    public BucketsActivityResultListener(AwsBucketsFragment awsBucketsFragment) {
        this.presenter = awsBucketsFragment;
    }

    @Override
    public final void a(Object activityResult) {
        // A value of any other type throws ClassCastException.
        AwsBucketsFragment.handleActivityResult(presenter, (ActivityResult) activityResult);
    }
}
