package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;

/**
 * A bucket offered in the host lists, with the S3 connection that reaches it.
 */
public final class HostBucketWrapper {
    private final SftpFragment.S3Connection s3Connection;

    public HostBucketWrapper(SftpFragment.S3Connection s3Connection) {
        this.s3Connection = s3Connection;
    }

    public SftpFragment.S3Connection getS3Connection() {
        return s3Connection;
    }
}
