package com.valmenex.termius.libtermius.wrappers.sftp.callbacks;

/** Told that a folder tree has been scanned to its end. */
public interface ScanFolderCallback {
    void scanFinished();
}
