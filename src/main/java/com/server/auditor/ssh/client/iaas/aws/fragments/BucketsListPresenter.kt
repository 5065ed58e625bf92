package com.server.auditor.ssh.client.iaas.aws.fragments

import com.server.auditor.ssh.client.models.HostBucketWrapper

/**
 * Drives the bucket list: loads the buckets for the keys on resume and on refresh, and shows
 * progress, the buckets, the empty state or the error.
 */
class BucketsListPresenter : AwsBucketsContract, AwsBucketsPresenter.BucketsView {
    private val loader: AwsBucketsPresenter = S3BucketsLoader(this)
    private var view: AwsBucketsContract.AwsBucketsContractView? = null
    private var key = ""
    private var keyId = ""
    private var regionName = ""

    override fun create(view: AwsBucketsContract.AwsBucketsContractView) {
        this.view = view
    }

    override fun onResume(key: String, keyId: String, regionName: String) {
        this.key = key
        this.keyId = keyId
        this.regionName = regionName
        onRefresh()
    }

    override fun onRefresh() {
        loader.loadBuckets(key, keyId, regionName)
    }

    fun onPause() {
        loader.cancel()
    }

    override fun onLoading() {
        view?.showProgress()
    }

    override fun onBucketsResponse(buckets: List<HostBucketWrapper>) {
        if (buckets.isEmpty()) view?.showEmptyState() else view?.showBuckets(buckets)
    }

    override fun onOfflineError() {
        view?.showError()
    }
}
