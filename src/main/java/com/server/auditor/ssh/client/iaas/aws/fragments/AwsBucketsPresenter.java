/*
 * Loads buckets for a key, key id and region, or cancels that load, and reports loading, results
 * or an offline error through BucketsView.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

public interface AwsBucketsPresenter {
    void loadBuckets(String key, String keyId, String regionName);

    void cancel();

    interface BucketsView {
        void onLoading();

        void onBucketsResponse(List<? extends HostBucketWrapper> buckets);

        void onOfflineError();
    }
}
