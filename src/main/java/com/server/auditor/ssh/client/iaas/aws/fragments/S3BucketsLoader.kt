package com.server.auditor.ssh.client.iaas.aws.fragments

import com.amazonaws.AmazonClientException
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Lists the buckets that the keys reach (S3 ListBuckets) off the main thread and reports the
 * outcome to the view on the main thread. The S3 endpoint is the region's unless the setting
 * "aws.s3.endpoint" names another.
 */
class S3BucketsLoader(private val view: AwsBucketsPresenter.BucketsView) : AwsBucketsPresenter {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun loadBuckets(key: String, keyId: String, regionName: String) {
        cancel()
        view.onLoading()
        scope.launch {
            try {
                val buckets = withContext(Dispatchers.IO) {
                    val client = AmazonS3Client(BasicAWSCredentials(keyId, key), Region.getRegion(regionName))
                    System.getProperty("aws.s3.endpoint")?.let { client.setEndpoint(it) }
                    client.listBuckets().map { HostBucketWrapper(SftpFragment.S3Connection(keyId, key, it, regionName)) }
                }
                view.onBucketsResponse(buckets)
            } catch (e: AmazonClientException) {
                Timber.e(e)
                view.onOfflineError()
            }
        }
    }

    override fun cancel() {
        scope.coroutineContext.cancelChildren()
    }
}
