/*
 * Holds the parameters of one transfer. On startTransfer it opens a writer on the destination
 * session first, then a reader on the source session, and pipes each chunk read into the writer
 * while counting it on the progress monitor. Success reaches the listener through the writer's
 * onFinished; the reader's own finish only closes the writer. An error from the reader or the
 * writer goes to the listener as a code.
 */
package com.valmenex.termius.libtermius.wrappers.sftp;

import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback;

/**
 * Copies one file between two file panels: the source's reader feeds the destination's writer at
 * destinationPath; the listener hears when the file is written, or of an error.
 */
public class SftpFileTransfer {
    private final int direction;
    private final String absoluteSourcePath;
    private final String sourcePath;
    private final String destinationPath;
    private final boolean isLastFile;
    private final SftpManager sourceSftpManager;
    private final SftpManager destinationSftpManager;
    private final SftpProgressMonitor sftpProgressMonitor;
    private final OnLibTermiusSftpSessionActionListener sftpActionsListener;

    public SftpFileTransfer(int direction, String absoluteSourcePath, String sourcePath, String destinationPath,
                            boolean isLastFile, SftpManager sourceSftpManager, SftpManager destinationSftpManager,
                            SftpProgressMonitor sftpProgressMonitor, OnLibTermiusSftpSessionActionListener sftpActionsListener) {
        this.direction = direction;
        this.absoluteSourcePath = absoluteSourcePath;
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.isLastFile = isLastFile;
        this.sourceSftpManager = sourceSftpManager;
        this.destinationSftpManager = destinationSftpManager;
        this.sftpProgressMonitor = sftpProgressMonitor;
        this.sftpActionsListener = sftpActionsListener;
    }

    public void startTransfer() {
        // The writer is opened first, so a destination that cannot be opened fails before any
        // source data is read.
        IFileStreamController writer = destinationSftpManager.getFileSystemSession().getFileWriter(destinationPath, 0644,
                new IWriteFileCallback() {
                    @Override
                    public void onFinished() {
                        sftpActionsListener.onFileTransferred(direction, isLastFile);
                    }

                    @Override
                    public void onError(int code, String message) {
                        sftpActionsListener.onError(code);
                    }
                });
        // A null writer is reported as code 0, and no reader is started.
        if (writer == null) {
            sftpActionsListener.onError(0);
            return;
        }
        sourceSftpManager.getFileSystemSession().getFileReader(absoluteSourcePath, new IReadFileCallback() {
            @Override
            public void onData(byte[] data) {
                writer.write(data);
                // Progress advances by the length of each chunk passed to the writer.
                sftpProgressMonitor.count(data.length);
            }

            @Override
            public void onFinished() {
                writer.close();
            }

            @Override
            public void onError(int code, String message) {
                // The writer is closed before the error is reported, so the destination stream is
                // not left open.
                writer.close();
                sftpActionsListener.onError(code);
            }
        }).start();
    }
}
