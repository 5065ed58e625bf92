/*
 * Pairs a bucket-screen presenter, which takes resume, create and refresh calls, with a view that
 * shows buckets, progress, an empty state or an error.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

public interface AwsBucketsContract {
    void onResume(String key, String keyId, String regionName);

    void create(AwsBucketsContractView view);

    void onRefresh();

    interface AwsBucketsContractView {
        void showBuckets(List<? extends HostBucketWrapper> buckets);

        void showProgress();

        void showEmptyState();

        void showError();
    }
}
