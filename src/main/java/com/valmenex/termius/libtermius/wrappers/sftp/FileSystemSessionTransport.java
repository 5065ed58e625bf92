/*
 * Declares what every file-panel back end must supply, whether it shows the app's private folder,
 * a host over SFTP or a bucket. SftpManager holds one per side, and SftpFileTransfer copies a file
 * by taking a reader from the source's getFileReader and a writer from the destination's
 * getFileWriter. Many operations take an OnLibTermiusSftpSessionActionListener and return nothing.
 * The storage-class calls answer through their own callback instead.
 */
package com.valmenex.termius.libtermius.wrappers.sftp;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.server.auditor.ssh.client.sftp.storage.StorageClassCallback;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback;
import com.valmenex.termius.libtermius.wrappers.ConnectionLogger;

import java.util.List;

import androidx.documentfile.provider.DocumentFile;
import app.files.local.browser.listing.entry.FileSystemEntry;
import app.files.local.browser.listing.sort.SortType;

/**
 * A file system that a file panel shows: the app's private folder, a host over SFTP, or a cloud
 * bucket. Requests answer through the panel's listener; paths are the panel's ("/a/b").
 */
public abstract class FileSystemSessionTransport {

    public abstract boolean isConnected();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void dispose();

    public abstract Bucket getS3Bucket();

    public abstract DocumentFile getLocalRootFile();

    public abstract DocumentFile getLocalCurrentFile();

    public abstract AmazonS3Client getS3Client();

    /**
     * Takes the same direction, remote-transfer flag and path that the listener's
     * onRequestSizeExecuted reports with the size.
     */
    public abstract void getGetSizeFileModels(int direction, boolean isFileTransferBetweenRemoteHosts, String path,
                                              List<FileSystemEntry> fileSystemEntries,
                                              OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract String getCurrentPath();

    /**
     * Returns a controller that only begins delivering data when start() is called. The local
     * version reads the whole file in 32 KiB chunks on the calling thread.
     */
    public abstract IFileStreamController getFileReader(String path, IReadFileCallback readCallback);

    /**
     * mode holds permission bits: SftpFileTransfer passes octal 0644, which gives the owner read
     * and write and everyone else read only. A null result is reported by SftpFileTransfer as
     * error 0.
     */
    public abstract IFileStreamController getFileWriter(String path, int mode, IWriteFileCallback writeCallback);

    /**
     * absoluteSourcePath is the path SftpFileTransfer reads from, and destinationPath is the path
     * it writes to. isLastFile and direction come back unchanged in onFileTransferred.
     */
    public abstract void transferFile(int direction, String absoluteSourcePath, String sourcePath, String destinationPath,
                                      boolean isLastFile, boolean isDirectory, SftpManager sourceSftpManager,
                                      SftpManager destinationSftpManager, SftpProgressMonitor sftpProgressMonitor,
                                      OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void transferDirectory(int direction, boolean isLastFileEntry, String path,
                                           OnLibTermiusSftpSessionActionListener sftpActionsListener);

    /**
     * The listener's onLsRequestFinished carries a list of entries and an error string.
     */
    public abstract void listPath(SortType sortType, List<FileSystemEntry> fileSystemEntries, String path,
                                  OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void makeDirectory(String path, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void changeMode(String path, int mode, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void changePath(String path, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    /**
     * Storage-class calls take an absolute path and answer through StorageClassCallback, not the
     * panel listener.
     */
    public abstract void changeStorageClass(String absPath, StorageClass storageClass, StorageClassCallback callback);

    public abstract void fetchStorageClass(String absPath, StorageClassCallback callback);

    public abstract ConnectionLogger getLogger();

    /**
     * The listener's onFilesListPrepared takes the same direction, flags and path along with the
     * entries.
     */
    public abstract void prepareListForDeleteAndGet(int direction, boolean isFilesForRemoving,
                                                    boolean isFileTransferBetweenRemoteHosts, String absPath,
                                                    List<FileSystemEntry> initialFileSystemEntries,
                                                    OnLibTermiusSftpSessionActionListener sftpActionsListener);

    /**
     * The listener has separate replies for a removal, onRmRequestFinished and
     * onRmDirRequestFinished.
     */
    public abstract void remove(String path, boolean isDir, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void rename(String path, String newPath, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void cancelTransferring();

    public abstract void requestHomePath(OnLibTermiusSftpSessionActionListener sftpActionsListener);
}
