/*
 * Each LiveData starts from the bytes stored under its name, decoded as UTF-8, and holds an empty
 * string when nothing is stored. keepAwsS3Credentials writes the four values to storage but leaves
 * the LiveData as it is. clearAwsCredentials has the dialogs helper remove the stored names and
 * empties all four LiveData, so screens sharing this model see blank fields at once.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.app.App

/**
 * What the AWS screens share: the keys, bucket and region entered, loaded from secure storage when
 * they were kept, and whether to keep them.
 */
class AwsCredentialsViewModel : ViewModel() {
    private val secureStorage = App.getInstance().keyValueStorage

    val accessKeyLiveData = MutableLiveData(load(ACCESS_KEY))
    val secretKeyLiveData = MutableLiveData(load(SECRET_KEY))
    val specificBucketLiveData = MutableLiveData(load(BUCKET_NAME))
    val regionLiveData = MutableLiveData(load(REGION_NAME))
    /**
     * Not stored; every new model starts at false.
     */
    var isKeepCredentials = false

    /**
     * The empty default makes a missing name load as an empty string.
     */
    private fun load(name: String) = String(secureStorage.getByteArray(name, ByteArray(0)))

    fun keepAwsS3Credentials(accessKey: String, secretKey: String, bucketName: String, region: String) {
        secureStorage.putByteArray(ACCESS_KEY, accessKey.toByteArray())
        secureStorage.putByteArray(SECRET_KEY, secretKey.toByteArray())
        secureStorage.putByteArray(BUCKET_NAME, bucketName.toByteArray())
        secureStorage.putByteArray(REGION_NAME, region.toByteArray())
    }

    fun clearAwsCredentials() {
        AwsCredentialsDialogs.clearCredentials()
        listOf(accessKeyLiveData, secretKeyLiveData, specificBucketLiveData, regionLiveData).forEach { it.value = "" }
    }

    companion object {
        // The names AwsCredentialsDialogs.clearCredentials removes.
        private const val ACCESS_KEY = "6150B9DD15CA7CE6C1BE16FFDD83"
        private const val SECRET_KEY = "617F64535997E3A43AE129A5C868"
        private const val BUCKET_NAME = "6177735F73335F6275636B65745F6E616D65"
        private const val REGION_NAME = "6177735F73335F726567696F6E5F6E616D65"
    }
}
