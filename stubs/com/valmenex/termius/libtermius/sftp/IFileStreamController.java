package com.valmenex.termius.libtermius.sftp;

/** Stand-in for the native SSH library's file stream (its Java side): a file being read or written. */
public interface IFileStreamController {
    /** A reader starts reading; a writer ignores it. */
    void start();

    /** A writer writes the bytes; false when it can't. */
    boolean write(byte[] data);

    /** Ends the stream: a writer's file is complete. */
    void close();
}
