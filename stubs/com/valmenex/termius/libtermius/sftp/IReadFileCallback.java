package com.valmenex.termius.libtermius.sftp;

/** Stand-in for the native SSH library's read callback: the file's bytes in order, then its end or an error. */
public interface IReadFileCallback {
    void onData(byte[] data);

    void onFinished();

    void onError(int code, String message);
}
