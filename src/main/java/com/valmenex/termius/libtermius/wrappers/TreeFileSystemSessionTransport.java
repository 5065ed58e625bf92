/*
 * Serves the remote panel's requests for one host. The client's login opens an SFTP channel, and
 * its handle in mSftp is what marks the transport as connected. The first request, for the home
 * folder, also sets the current path. Most requests go through run, which queues them on the
 * single executor and turns any IOException into onError(0). mkdir, rm and rename instead report
 * their own error text, with an empty string meaning success. The S3 and local-storage members
 * return null or do nothing.
 */
package com.valmenex.termius.libtermius.wrappers;

import androidx.documentfile.provider.DocumentFile;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.server.auditor.ssh.client.sftp.storage.StorageClassCallback;
import com.valmenex.terminal.transport.ssh.listener.OnClientStateChangedListener;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback;
import com.valmenex.termius.libtermius.sftp.Sftp;
import com.valmenex.termius.libtermius.SshClient;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSessionTransport;
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener;
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager;
import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.ScanFolderCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.files.local.browser.listing.entry.FileSystemEntry;
import app.files.local.browser.listing.entry.FileSystemEntryUtils;
import app.files.local.browser.listing.sort.SortType;
import kotlinx.coroutines.CoroutineScope;
import sftp.model.SftpEntry;

/**
 * A host's file system over SFTP, for the remote file panel: an SSH client of its own whose SFTP
 * channel opens once it has logged in; then the panel is told the home folder. A connection that
 * fails shows its log (a failed hop of the host's chain too) with a retry, as the terminal does.
 * Requests run one after another on the transport's thread.
 */
public class TreeFileSystemSessionTransport extends FileSystemSessionTransport {
    private final LibTermiusSshClient mClient;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Null before the SFTP channel is ready and again after the channel or client ends; run,
     * isConnected and the stream controllers all read it.
     */
    private volatile Sftp mSftp;
    /**
     * Starts at "/" and changes only when requestHomePath or a successful changePath completes.
     */
    private volatile String mCurrentPath = "/";

    public TreeFileSystemSessionTransport(SshOptions sshOptions, OnLibTermiusSftpSessionActionListener readyListener) {
        mClient = new LibTermiusSshClient(sshOptions);
        mClient.setOnClientStateChangedListener(new OnClientStateChangedListener() {
            @Override
            public void onConnected() {
                mClient.openSftp(new SshClient.ISftpOptions() {
                    @Override
                    public void onReady(Sftp sftp) {
                        mSftp = sftp;
                        // The home-folder request is queued as soon as the channel exists, and its
                        // answer tells the panel the transport is ready.
                        requestHomePath(readyListener);
                    }

                    @Override
                    public void onDisconnect() {
                        mSftp = null;
                    }

                    @Override
                    public void onError(int type, int code, String message) {
                        // Only the SFTP error's code reaches the panel; its type and message are
                        // dropped here.
                        readyListener.onError(code);
                    }
                });
            }

            @Override
            public void onDisconnected() {
                // A client disconnect clears the handle too, so requests queued afterwards fail
                // with "Not connected" instead of using a dead channel.
                mSftp = null;
            }

            @Override
            public void onFailed(Exception e) {
                // Login failures reach the panel as the formatted connection log through the
                // options, not through the ready listener.
                sshOptions.onFailed(LoggingUtils.Formatting.formatEntries(sshOptions.getConnectionLogger().getLogs()));
            }
        });
    }

    /**
     * Lets a request body throw IOException, which run catches in one place.
     */
    private interface SftpTask {
        void run(Sftp sftp) throws IOException;
    }

    /** Runs the request on the transport's thread; an SFTP error goes to the listener. */
    private void run(OnLibTermiusSftpSessionActionListener listener, SftpTask task) {
        mExecutor.execute(() -> {
            try {
                // The handle is read once per task, so a disconnect mid-request does not swap the
                // channel the task uses.
                Sftp sftp = mSftp;
                if (sftp == null) throw new IOException("Not connected");
                task.run(sftp);
            } catch (IOException e) {
                // Every IOException from the task, including a missing channel, becomes onError(0)
                // with no message.
                listener.onError(0);
            }
        });
    }

    private static String message(IOException e) {
        // Falls back to the exception's toString when there is no message, so the panel never gets
        // a null error text.
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    @Override
    public boolean isConnected() {
        // Connected means the SFTP channel is open; a logged-in client without a channel still
        // counts as not connected.
        return mSftp != null;
    }

    @Override
    public void connect() {
        mClient.connect();
    }

    @Override
    public void disconnect() {
        mClient.close();
    }

    @Override
    public void dispose() {
        mClient.dispose();
        // Shutdown stops new requests from being queued, while ones already queued still run.
        mExecutor.shutdown();
    }

    @Override
    public Bucket getS3Bucket() {
        return null;
    }

    @Override
    public DocumentFile getLocalRootFile() {
        return null;
    }

    @Override
    public DocumentFile getLocalCurrentFile() {
        return null;
    }

    @Override
    public AmazonS3Client getS3Client() {
        return null;
    }

    @Override
    public void getGetSizeFileModels(int direction, boolean isFileTransferBetweenRemoteHosts, String path,
                                     List<FileSystemEntry> fileSystemEntries, OnLibTermiusSftpSessionActionListener listener) {
        // The total is taken from the sizes already in the listing, with no request to the host;
        // entries of 100 and 250 bytes give 350.
        long size = 0;
        for (FileSystemEntry entry : fileSystemEntries) size += entry.getSize();
        listener.onRequestSizeExecuted(direction, isFileTransferBetweenRemoteHosts, path, size);
    }

    @Override
    public String getCurrentPath() {
        return mCurrentPath;
    }

    @Override
    public IFileStreamController getFileReader(String path, IReadFileCallback readCallback) {
        return new IFileStreamController() {
            @Override
            public void start() {
                // start reads the whole file on the calling thread, and the stream is closed
                // whether reading ends or fails.
                try (InputStream input = mSftp.read(path)) {
                    byte[] buffer = new byte[32768];
                    // A read that returns no bytes or the end of the stream ends the loop, and
                    // then onFinished follows.
                    for (int n; (n = input.read(buffer)) > 0; ) {
                        // Each chunk is copied because the 32 KiB buffer is reused on the next
                        // read.
                        readCallback.onData(java.util.Arrays.copyOf(buffer, n));
                    }
                    readCallback.onFinished();
                } catch (IOException e) {
                    readCallback.onError(0, message(e));
                }
            }

            @Override
            public boolean write(byte[] data) {
                // A reader accepts no writes.
                return false;
            }

            @Override
            public void close() {
            }
        };
    }

    @Override
    public IFileStreamController getFileWriter(String path, int mode, IWriteFileCallback writeCallback) {
        OutputStream output;
        try {
            // The remote file is opened as soon as the writer is requested; if that fails, the
            // error is reported and null is returned instead of a controller.
            output = mSftp.write(path);
        } catch (IOException e) {
            writeCallback.onError(0, message(e));
            return null;
        }
        return new IFileStreamController() {
            @Override
            public void start() {
            }

            @Override
            public boolean write(byte[] data) {
                try {
                    output.write(data);
                    return true;
                } catch (IOException e) {
                    // A failed write is both reported to the callback and signalled by returning
                    // false.
                    writeCallback.onError(0, message(e));
                    return false;
                }
            }

            @Override
            public void close() {
                try {
                    output.close();
                    // onFinished comes only after the stream has closed without error.
                    writeCallback.onFinished();
                } catch (IOException e) {
                    writeCallback.onError(0, message(e));
                }
            }
        };
    }

    @Override
    public void transferFile(int direction, String absoluteSourcePath, String sourcePath, String destinationPath,
                             boolean isLastFile, boolean isDirectory, SftpManager sourceSftpManager,
                             SftpManager destinationSftpManager, SftpProgressMonitor sftpProgressMonitor,
                             OnLibTermiusSftpSessionActionListener listener) {
        // Queued on the same executor, so the transfer runs after earlier requests; the work
        // itself is done in transferFileBody.
        mExecutor.execute(() -> TransferFileBodyKt.transferFileBody(isDirectory, direction, destinationSftpManager, sourcePath, isLastFile,
                listener, destinationPath, absoluteSourcePath, sourceSftpManager, sftpProgressMonitor));
    }

    @Override
    public void transferDirectory(int direction, boolean isLastFileEntry, String path, OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            // Transferring a directory means creating it at the path, and then the entry counts as
            // transferred.
            sftp.mkdir(path);
            listener.onFileTransferred(direction, isLastFileEntry);
        });
    }

    @Override
    public void listPath(SortType sortType, List<FileSystemEntry> fileSystemEntries, String path,
                         OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            // Entries are added to the caller's list; the name serves as both name and path, and a
            // copy of the sorted list goes to the listener.
            for (SftpEntry entry : sftp.ls(path)) {
                fileSystemEntries.add(new FileSystemEntry(entry.getName(), entry.getName(), entry.getSize(),
                        entry.isDirectory(), entry.getModified()));
            }
            FileSystemEntryUtils.sortEntries(fileSystemEntries, path, sortType);
            listener.onLsRequestFinished(new ArrayList<>(fileSystemEntries), "");
        });
    }

    @Override
    public void makeDirectory(String path, OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            try {
                sftp.mkdir(path);
                listener.onMkDirRequestFinished("");
            } catch (IOException e) {
                // mkdir errors go to the request's own callback as text rather than to onError.
                listener.onMkDirRequestFinished(message(e));
            }
        });
    }

    @Override
    public void changeMode(String path, int mode, OnLibTermiusSftpSessionActionListener listener) {
        // Answered at once with an error text, without contacting the host.
        listener.onChangeModeRequestFinished("Change mode is not supported");
    }

    @Override
    public void changePath(String path, OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            // Listing the path first checks that it can be opened; if it cannot, run reports the
            // error and the current path stays as it was.
            sftp.ls(path);
            mCurrentPath = path;
            listener.onGetPathRequestFinished(path);
        });
    }

    @Override
    public void changeStorageClass(String absPath, StorageClass storageClass, StorageClassCallback callback) {
    }

    @Override
    public void fetchStorageClass(String absPath, StorageClassCallback callback) {
    }

    @Override
    public ConnectionLogger getLogger() {
        return mClient.getLogger();
    }

    /**
     * Breadth-first: this level's entries join the result; its folders are listed and their entries
     * make the next level; a level without folders ends the scan.
     */
    void scanEntries(String absPath, List<SftpEntry> resultList, List<SftpEntry> entries, ScanFolderCallback callback,
                     CoroutineScope scope) {
        // Runs on the transport's executor, and each folder's listing below is made synchronously
        // through mSftp.
        List<SftpEntry> folders = new ArrayList<>();
        for (SftpEntry entry : entries) {
            resultList.add(entry);
            if (entry.isDirectory()) folders.add(entry);
        }
        if (folders.isEmpty()) {
            callback.scanFinished();
            return;
        }
        // The callback gets the folder count and then one answer per folder, a listing or an
        // error, along with the result list and the final callback.
        ScanEntriesLsCallback lsCallback = new ScanEntriesLsCallback(scope, new ArrayList<>(), folders.size(), this,
                absPath, resultList, callback);
        for (SftpEntry folder : folders) {
            try {
                lsCallback.lsFinishedSuccess(mSftp.ls(folder.getPath()));
            } catch (IOException e) {
                lsCallback.lsFinishedError();
            }
        }
    }

    @Override
    public void prepareListForDeleteAndGet(int direction, boolean isFilesForRemoving, boolean isFileTransferBetweenRemoteHosts,
                                           String absPath, List<FileSystemEntry> initialFileSystemEntries,
                                           OnLibTermiusSftpSessionActionListener listener) {
        List<SftpEntry> initial = new ArrayList<>();
        for (FileSystemEntry entry : initialFileSystemEntries) {
            // Paths are built from the folder and the entry path; "/home/u" and "logs" give
            // "/home/u/logs".
            initial.add(new SftpEntry(entry.getName(), absPath + "/" + entry.getPath(), entry.getSize(),
                    entry.isDirectory(), entry.getModified()));
        }
        List<SftpEntry> result = new ArrayList<>();
        // The coroutine scope runs on the transport's own executor, so the scan's follow-up work
        // stays on the same thread as other requests.
        CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(
                kotlinx.coroutines.ExecutorsKt.from(mExecutor));
        // The final callback converts the collected entries back, keeping their full paths, and
        // hands them to the listener.
        mExecutor.execute(() -> scanEntries(absPath, result, initial, () -> {
            List<FileSystemEntry> entries = new ArrayList<>();
            for (SftpEntry entry : result) {
                entries.add(new FileSystemEntry(entry.getName(), entry.getPath(), entry.getSize(), entry.isDirectory(),
                        entry.getModified()));
            }
            listener.onFilesListPrepared(direction, isFilesForRemoving, isFileTransferBetweenRemoteHosts, absPath, entries);
        }, scope));
    }

    @Override
    public void remove(String path, boolean isDir, OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            try {
                // One call removes either a file or a folder, as the flag says; the outcome goes
                // to the callback that matches that kind.
                sftp.rm(path, isDir);
                if (isDir) listener.onRmDirRequestFinished("", path, view -> { });
                else listener.onRmRequestFinished("", path);
            } catch (IOException e) {
                if (isDir) listener.onRmDirRequestFinished(message(e), path, view -> { });
                else listener.onRmRequestFinished(message(e), path);
            }
        });
    }

    @Override
    public void rename(String path, String newPath, OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            try {
                // Errors from the rename go to the rename callback as text, and an empty string
                // means success.
                sftp.rename(path, newPath);
                listener.onRenameRequestFinished("");
            } catch (IOException e) {
                listener.onRenameRequestFinished(message(e));
            }
        });
    }

    @Override
    public void cancelTransferring() {
    }

    @Override
    public void requestHomePath(OnLibTermiusSftpSessionActionListener listener) {
        run(listener, sftp -> {
            // The home folder becomes the current path before the panel is told, so getCurrentPath
            // already returns it when the listener runs.
            mCurrentPath = sftp.getHome();
            listener.onGetHomePathRequestFinished(mCurrentPath);
        });
    }
}
