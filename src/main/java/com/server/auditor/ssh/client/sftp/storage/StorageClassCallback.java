package com.server.auditor.ssh.client.sftp.storage;

/** Told the storage class of a file in a cloud bucket. */
public interface StorageClassCallback {
    void onStorageClass(String storageClass);
}
