package com.server.auditor.ssh.client.sftp.fragments;

import com.amazonaws.services.s3.model.Bucket;

/**
 * The file browser's connection settings; S3Connection is what it needs to open an S3 bucket.
 */
public final class SftpFragment {
    private SftpFragment() {
    }

    public static final class S3Connection {
        private final String accessKey;
        private final String secretKey;
        private final Bucket bucket;
        private final String regionName;

        public S3Connection(String accessKey, String secretKey, Bucket bucket, String regionName) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
            this.bucket = bucket;
            this.regionName = regionName;
        }

        public Bucket getBucket() {
            return bucket;
        }
    }
}
