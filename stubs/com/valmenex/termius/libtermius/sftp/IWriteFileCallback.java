package com.valmenex.termius.libtermius.sftp;

/** Stand-in for the native SSH library's write callback: the file is written, or an error. */
public interface IWriteFileCallback {
    void onFinished();

    void onError(int code, String message);
}
