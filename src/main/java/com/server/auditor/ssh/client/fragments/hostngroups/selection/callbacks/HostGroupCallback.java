package com.server.auditor.ssh.client.fragments.hostngroups.selection.callbacks;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

/**
 * Told which bucket the user chose on the cloud import screens.
 */
public interface HostGroupCallback {
    void onHostBucketSelected(HostBucketWrapper bucket);
}
