/*
 * Hosts the cloud import screens in one container and hands the picked bucket back to the caller.
 * On a first creation with the AWS action it titles the screen and places the S3 bucket list. That
 * list reports a choice through onHostBucketSelected, which returns RESULT_OK with the bucket's
 * name and finishes.
 */
package com.server.auditor.ssh.client.iaas.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.selection.callbacks.HostGroupCallback;
import com.server.auditor.ssh.client.iaas.aws.fragments.S3BucketsFragment;
import com.server.auditor.ssh.client.models.HostBucketWrapper;

/**
 * Imports from a cloud account. With the action "action_aws" it shows the S3 screens and finishes
 * with the chosen bucket's name under EXTRA_BUCKET_NAME.
 */
public class CloudServersActivity extends AppCompatActivity implements HostGroupCallback {
    public static final String ACTION_AWS = "action_aws";
    public static final String EXTRA_BUCKET_NAME = "bucket_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_servers_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The null check keeps a recreated activity from adding a second list on top of the one
        // the fragment manager restores. Any other action leaves the container empty.
        if (savedInstanceState == null && ACTION_AWS.equals(getIntent().getAction())) {
            setTitle(R.string.aws_buckets_title);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, S3BucketsFragment.factory.create(this)).commit();
        }
    }

    @Override
    public void onHostBucketSelected(HostBucketWrapper bucket) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BUCKET_NAME, bucket.getS3Connection().getBucket().getName()));
        finish();
    }
}
