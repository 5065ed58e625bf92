/*
 * Collects an AWS access key, secret key, optional bucket name and region, checks them against S3,
 * then either opens a bucket list screen or hands one bucket to the host callback. The text fields
 * and region label stay in step with LiveData in an activity-scoped view model. Watchers push
 * edits into the LiveData, and observers write values back into the fields only when they differ,
 * which ends the echo after one round. The S3 check runs in a coroutine on a one-thread executor
 * and returns to the main thread for UI work. The view model must be fetched in onCreate before
 * onViewCreated uses it, and the scope and executor are torn down in onDestroy.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.Bucket
import com.google.android.material.button.MaterialButton
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.dialogs.aws.CredentialsHelpDialog
import com.server.auditor.ssh.client.fragments.base.BaseFragment
import com.server.auditor.ssh.client.fragments.hostngroups.selection.callbacks.HostGroupCallback
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment
import com.server.auditor.ssh.client.utils.SimpleTextWatcher
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AwsCredentialsFragment : BaseFragment() {
    /**
     * Obtained from the host activity's ViewModelProvider in onCreate, so its values outlive this
     * fragment and are shared with any fragment of the same activity that asks for
     * AwsCredentialsViewModel.
     */
    private lateinit var awsCredentialsViewModel: AwsCredentialsViewModel
    /**
     * Set only through create; it is passed unchanged to the bucket list screen or used directly
     * when a specific bucket is checked.
     */
    private var callback: HostGroupCallback? = null
    /**
     * Both managers are built in onViewCreated; showFieldErrors uses them, so it must only run
     * once the view exists.
     */
    private lateinit var accessKeyValidationManager: FieldValidationManager
    private lateinit var secretTokenValidationManager: FieldValidationManager

    /**
     * A single worker thread, so the blocking S3 calls from repeated taps run one at a time; it is
     * closed in onDestroy.
     */
    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * With a SupervisorJob, a failed child coroutine does not cancel the scope, so later taps can
     * still launch checks.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(dispatcher + job)

    /**
     * Called from the LiveData observer. The equality check stops setText from resetting the field
     * and cursor, and from firing the watcher again, when the text already matches. The save
     * switch is recomputed only on a real change.
     */
    private fun updateSecretKeyField(s: String) {
        val field = requireView().findViewById<MaterialEditText>(R.id.editForSecretKey)
        if (field.text.toString() != s) {
            field.setText(s)
            updateSaveSwitchVisibility()
        }
    }

    private fun updateBucketNameField(s: String) {
        val field = requireView().findViewById<MaterialEditText>(R.id.specific_bucket_name)
        if (field.text.toString() != s) {
            field.setText(s)
        }
    }

    /**
     * The check result can arrive after the user has left, and committing a transaction after
     * state is saved throws, so nothing happens below STARTED.
     */
    private fun openNextScreen() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        activity?.run {
            // Replaces the whole container, so this fragment is removed and the bucket screen
            // receives the same callback.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, BucketsRefreshFragment.newInstance(callback))
                    .commit()
        }
    }

    private fun showCredentialsHelp() {
        CredentialsHelpDialog(activity).show()
    }

    /**
     * Persists nothing unless the save switch is on. Callers pass the resolved region name, so an
     * empty choice is stored as the default region's name.
     */
    private fun saveAwsS3Credentials(accessKey: String, secretKey: String, bucketName: String, region: String) {
        if (awsCredentialsViewModel.isKeepCredentials) {
            awsCredentialsViewModel.keepAwsS3Credentials(accessKey, secretKey, bucketName, region)
        }
    }

    private fun setupActionViews() {
        val importActionContainer: FrameLayout = requireView().findViewById(R.id.import_action_container)
        val inflater = LayoutInflater.from(importActionContainer.context)
        // Clearing first means a second call replaces the action row instead of stacking duplicate
        // buttons.
        importActionContainer.removeAllViews()
        inflater.inflate(
                R.layout.aws_view_buckets_action_layout,
                requireView().findViewById(R.id.import_action_container),
                true
        )
        // The checked state is set before the listener is attached, so this initial value is not
        // written back to the view model.
        requireView().findViewById<SwitchCompat>(R.id.save_credentials_switch).isChecked = awsCredentialsViewModel.isKeepCredentials
        requireView().findViewById<SwitchCompat>(R.id.save_credentials_switch).setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean -> onKeepCredentialsChanged(compoundButton, isChecked) }
        requireView().findViewById<MaterialButton>(R.id.view_buckets_button).setOnClickListener { onViewBucketsClicked(it) }
    }

    private fun onKeepCredentialsChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        awsCredentialsViewModel.isKeepCredentials = isChecked
    }

    private fun onViewBucketsClicked(view: View) {
        onNextClicked()
    }

    private fun updateSaveSwitchVisibility() {
        // Hides the switch once both keys are non-empty, and shows it while either is empty or
        // null. For example, access key "A" with an empty secret gives VISIBLE.
        val switchVisibility = if (!TextUtils.isEmpty(awsCredentialsViewModel.accessKeyLiveData.value) && !TextUtils.isEmpty(awsCredentialsViewModel.secretKeyLiveData.value)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        with(requireView().findViewById<SwitchCompat>(R.id.save_credentials_switch)) {
            this.visibility = switchVisibility
        }
    }

    /**
     * Reads all four inputs from LiveData rather than from the fields, treating null as empty.
     * Only the two keys are required. With no bucket it calls listBuckets to prove the keys and
     * opens the bucket list. With a bucket it calls listObjects on it and delivers it straight to
     * the callback. Only RuntimeException is caught, and any such failure marks the key fields,
     * plus the bucket field when one was given.
     */
    private fun onNextClicked() {
        AnalyticsTracker.getInstance().trackNextClicked()
        val accessKey = awsCredentialsViewModel.accessKeyLiveData.value ?: ""
        val secretKey = awsCredentialsViewModel.secretKeyLiveData.value ?: ""
        val specificBucket = awsCredentialsViewModel.specificBucketLiveData.value ?: ""
        val region = awsCredentialsViewModel.regionLiveData.value ?: ""

        // Stops before any network work; the region toast shown inside showFieldErrors does not
        // block anything on its own.
        if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey)) {
            showFieldErrors()
            return
        }

        with(requireView().findViewById<MaterialEditText>(R.id.editForAccessKey)) {
            error = null
        }
        with(requireView().findViewById<MaterialEditText>(R.id.editForSecretKey)) {
            error = null
        }

        // An empty region falls back to the SDK's DEFAULT_REGION; otherwise the name comes from
        // the list built in onRegionClicked.
        val awsRegion = if (region.isNotEmpty()) {
            Region.getRegion(region)
        } else {
            Region.getRegion(Regions.DEFAULT_REGION)
        }

        // The values are captured on the main thread, so edits made while the check runs do not
        // affect it.
        val awsCredentials = BasicAWSCredentials(accessKey, secretKey)
        scope.launch {
            // The client is built on the worker thread because its calls below block.
            val client = AmazonS3Client(awsCredentials, awsRegion)
            // A JVM system property named aws.s3.endpoint, when set, overrides the endpoint
            // derived from the region.
            System.getProperty("aws.s3.endpoint")?.let { client.setEndpoint(it) }
            if (specificBucket.isEmpty()) {
                try {
                    // The returned list is ignored; only whether the call throws matters.
                    client.listBuckets()
                    // Saving and navigation touch fragment and UI state, so they run on the main
                    // thread before the success is tracked.
                    withContext(Dispatchers.Main) {
                        saveAwsS3Credentials(accessKey, secretKey, specificBucket, awsRegion.name)
                        openNextScreen()
                    }
                    AnalyticsTracker.getInstance().trackSuccess()
                } catch (e: RuntimeException) {
                    AnalyticsTracker.getInstance().trackError(e.message)
                    withContext(Dispatchers.Main) {
                        Timber.e(e)
                        // Field errors are set only while RESUMED, because requireView throws once
                        // the view is gone; in that case the failure is only logged.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            with(requireView().findViewById<MaterialEditText>(R.id.editForAccessKey)) {
                                error = getString(R.string.aws_s3_access_key_invalid)
                            }
                            with(requireView().findViewById<MaterialEditText>(R.id.editForSecretKey)) {
                                error = getString(R.string.aws_s3_secret_token_invalid)
                            }
                        }
                    }
                }
            } else {
                try {
                    // Proves both the keys and access to this one bucket. A wrong bucket name
                    // fails like wrong keys, which is why all three fields are marked below.
                    client.listObjects(specificBucket)
                    withContext(Dispatchers.Main) {
                        saveAwsS3Credentials(accessKey, secretKey, specificBucket, awsRegion.name)
                        AnalyticsTracker.getInstance().trackSuccess()
                        // The Bucket is built from the name alone, paired with the resolved region
                        // name.
                        callback?.onHostBucketSelected(HostBucketWrapper(SftpFragment.S3Connection(accessKey, secretKey, Bucket(specificBucket), awsRegion.name)))
                    }
                } catch (e: RuntimeException) {
                    AnalyticsTracker.getInstance().trackError(e.message)
                    withContext(Dispatchers.Main) {
                        Timber.e(e)
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            with(requireView().findViewById<MaterialEditText>(R.id.editForAccessKey)) {
                                error = getString(R.string.aws_s3_access_key_invalid)
                            }
                            with(requireView().findViewById<MaterialEditText>(R.id.editForSecretKey)) {
                                error = getString(R.string.aws_s3_secret_token_invalid)
                            }
                            with(requireView().findViewById<MaterialEditText>(R.id.specific_bucket_name)) {
                                error = getString(R.string.aws_s3_specific_bucket_name_invalid)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showFieldErrors() {
        // Each empty key field gets the required_field error.
        accessKeyValidationManager.validate(R.string.required_field) { s -> !TextUtils.isEmpty(s) }
        secretTokenValidationManager.validate(R.string.required_field) { s -> !TextUtils.isEmpty(s) }
        if (awsCredentialsViewModel.regionLiveData.value.isNullOrEmpty()) {
            Toast.makeText(activity, R.string.incorrect_region, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Clears the stored credentials, recomputes the switch visibility from the LiveData after the
     * clear, and hides only this menu item.
     */
    private fun onForgetCredentialsConfirmed(item: MenuItem, dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        awsCredentialsViewModel.clearAwsCredentials()
        updateSaveSwitchVisibility()
        item.isVisible = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView and the view model are both ready here.
        setupActionViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.run {
            // The view model must be set here, because onViewCreated and every observer read it.
            awsCredentialsViewModel = ViewModelProvider(this).get(AwsCredentialsViewModel::class.java)
        }
        val secureStorage = App.getInstance().keyValueStorage
        // The forget menu is offered only when either stored key entry is non-empty; a missing
        // entry reads as an empty array.
        val hasCredentials = secureStorage.getByteArray("6150B9DD15CA7CE6C1BE16FFDD83", ByteArray(0)).isNotEmpty() ||
                             secureStorage.getByteArray("6177735F7365637265745F6B6579", ByteArray(0)).isNotEmpty()
        setHasOptionsMenu(hasCredentials)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.aws_import_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.aws_import_layout, container, false)
        return setupView(view)
    }

    override fun onDestroy() {
        // The scope belongs to the fragment, not the view, so a check can finish after the view is
        // destroyed; this is why the UI steps check lifecycle state.
        job.cancel()
        dispatcher.close()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the forget item is handled; returning false leaves other items to other handlers.
        return if (item.itemId == R.id.forget_aws_credentials) {
            AwsCredentialsDialogs.showForgetDialog(activity, DialogInterface.OnClickListener { dialogInterface, which -> onForgetCredentialsConfirmed(item, dialogInterface, which) })
            true
        } else {
            false
        }
    }

    /**
     * Public wrappers forward to the private handlers for callers outside this class.
     */
    fun keepCredentials(button: CompoundButton, isChecked: Boolean) = onKeepCredentialsChanged(button, isChecked)

    fun onHelpClick(view: View) = onHelpClicked(view)

    /**
     * Same clearing as onForgetCredentialsConfirmed, but it drops the whole options menu instead
     * of hiding one item.
     */
    fun onForgetClick(view: View) = AwsCredentialsDialogs.showForgetDialog(activity) { dialogInterface, _ ->
        dialogInterface.dismiss()
        awsCredentialsViewModel.clearAwsCredentials()
        updateSaveSwitchVisibility()
        setHasOptionsMenu(false)
    }

    private fun onHelpClicked(itemView: View) {
        showCredentialsHelp()
    }

    /** Lists the SDK's regions; the one picked is the region that the buckets are looked up in. */
    private fun onRegionClicked() {
        // Each name is an enum constant's region name, the same form Region.getRegion accepts in
        // onNextClicked. The chosen name goes into LiveData, whose observer updates the label.
        val names = Regions.values().map { it.getName() }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setItems(names) { _, which -> awsCredentialsViewModel.regionLiveData.value = names[which] }
            .show()
    }

    private fun onAccessKeyLiveChanged(s: String?) {
        // Null values from LiveData leave the field untouched.
        s?.run { updateAccessKeyField(this) }
    }

    private fun onSecretKeyLiveChanged(s: String?) {
        s?.run { updateSecretKeyField(this) }
    }

    private fun onRegionLiveChanged(s: String?) {
        s?.run { updateRegionField(this) }
    }

    private fun onBucketLiveChanged(s: String?) {
        // The bucket field is updated only for non-null values.
        s?.run { updateBucketNameField(this) }
        with(requireView().findViewById<TextView>(R.id.regionTextView)) {
            // The region label is enabled only while no bucket name is set; null counts as empty.
            isEnabled = s.isNullOrEmpty()
        }
    }

    fun updateAccessKeyField(s: String) {
        val field = requireView().findViewById<MaterialEditText>(R.id.editForAccessKey)
        if (field.text.toString() != s) {
            field.setText(s)
            updateSaveSwitchVisibility()
        }
    }

    private fun updateRegionField(s: String?) {
        // Shows the choose_region placeholder when s is empty or null, and the name otherwise,
        // rewriting the label only when it would change. For example, s null with the label
        // "us-east-1" gives the placeholder, and s "eu-west-1" with the placeholder gives
        // "eu-west-1".
        if (getString(R.string.choose_region) != requireView().findViewById<TextView>(R.id.regionTextView).text.toString() && s.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.regionTextView).setText(R.string.choose_region)
        }
        if (!s.isNullOrEmpty() && requireView().findViewById<TextView>(R.id.regionTextView).text.toString() != s) {
            requireView().findViewById<TextView>(R.id.regionTextView).text = s
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.regionLayout).setOnClickListener { onRegionClicked() }
        // Fields are filled from LiveData before the watchers are attached, so this first fill is
        // not echoed back.
        requireView().findViewById<MaterialEditText>(R.id.editForAccessKey).setText(awsCredentialsViewModel.accessKeyLiveData.value)
        requireView().findViewById<MaterialEditText>(R.id.editForSecretKey).setText(awsCredentialsViewModel.secretKeyLiveData.value)
        requireView().findViewById<MaterialEditText>(R.id.specific_bucket_name).setText(awsCredentialsViewModel.specificBucketLiveData.value)
        // Each watcher clears its field's error on any edit, then pushes the text into LiveData.
        // The observer then sees matching text and does nothing.
        requireView().findViewById<MaterialEditText>(R.id.editForAccessKey).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                requireView().findViewById<MaterialEditText>(R.id.editForAccessKey).error = null
                awsCredentialsViewModel.accessKeyLiveData.value = s.toString()
            }
        })
        requireView().findViewById<MaterialEditText>(R.id.editForSecretKey).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                requireView().findViewById<MaterialEditText>(R.id.editForSecretKey).error = null
                awsCredentialsViewModel.secretKeyLiveData.value = s.toString()
            }
        })
        requireView().findViewById<MaterialEditText>(R.id.specific_bucket_name).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                requireView().findViewById<MaterialEditText>(R.id.specific_bucket_name).error = null
                awsCredentialsViewModel.specificBucketLiveData.value = s.toString()
            }
        })
        accessKeyValidationManager = FieldValidationManager(requireView().findViewById<MaterialEditText>(R.id.editForAccessKey))
        secretTokenValidationManager = FieldValidationManager(requireView().findViewById<MaterialEditText>(R.id.editForSecretKey))

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again with the next view.
        awsCredentialsViewModel.accessKeyLiveData.observe(viewLifecycleOwner,
                Observer { s: String? -> onAccessKeyLiveChanged(s) })
        awsCredentialsViewModel.secretKeyLiveData.observe(viewLifecycleOwner,
                Observer { s: String? -> onSecretKeyLiveChanged(s) })
        awsCredentialsViewModel.regionLiveData.observe(viewLifecycleOwner,
                Observer { s: String? -> onRegionLiveChanged(s) })
        awsCredentialsViewModel.specificBucketLiveData.observe(viewLifecycleOwner,
                Observer { s: String? -> onBucketLiveChanged(s) })
    }

    /**
     * Static entry points for Java callers, each forwarding to the matching private handler. The
     * is...Filled helpers treat null and empty alike.
     */
    companion object factory {
        @JvmStatic fun updateAccessKeyFieldStatic(fragment: AwsCredentialsFragment, s: String?) = fragment.onAccessKeyLiveChanged(s)
        @JvmStatic fun updateSecretKeyFieldStatic(fragment: AwsCredentialsFragment, s: String?) = fragment.onSecretKeyLiveChanged(s)
        @JvmStatic fun isAccessKeyFilledStatic(s: String?) = !s.isNullOrEmpty()
        @JvmStatic fun keepCredentialsStatic(fragment: AwsCredentialsFragment, button: CompoundButton, isChecked: Boolean) = fragment.onKeepCredentialsChanged(button, isChecked)
        @JvmStatic fun showHelpStatic(fragment: AwsCredentialsFragment, view: View) = fragment.onHelpClicked(view)
        @JvmStatic fun viewBucketsStatic(fragment: AwsCredentialsFragment, view: View) = fragment.onViewBucketsClicked(view)
        @JvmStatic fun updateBucketFieldStatic(fragment: AwsCredentialsFragment, s: String?) = fragment.onBucketLiveChanged(s)
        @JvmStatic fun updateRegionFieldStatic(fragment: AwsCredentialsFragment, s: String?) = fragment.onRegionLiveChanged(s)
        @JvmStatic fun isBucketFilledStatic(s: String?) = !s.isNullOrEmpty()
        @JvmStatic fun isRegionFilledStatic(s: String?) = !s.isNullOrEmpty()

        /**
         * The only place callback is set here; a fragment built with the plain constructor keeps a
         * null callback.
         */
        fun create(callback: HostGroupCallback?): AwsCredentialsFragment {
            return AwsCredentialsFragment().apply {
                this.callback = callback
            }
        }
    }
}
