/*
 * Callbacks that a file-system session uses to answer the panel that made the request. Several of
 * them echo the request's direction, flags or path, and six carry an error string.
 */
package com.valmenex.termius.libtermius.wrappers.sftp;

import android.view.View;

import java.util.List;

import app.files.local.browser.listing.entry.FileSystemEntry;

/** What a file panel hears back from its session; an empty error string means success. */
public interface OnLibTermiusSftpSessionActionListener {
    void onRequestSizeExecuted(int direction, boolean isFileTransferBetweenRemoteHosts, String path, long size);

    void onFileTransferred(int direction, boolean isLastFile);

    /**
     * Takes only a numeric code. SftpFileTransfer passes the reader's or writer's code here, or 0
     * when no writer could be opened.
     */
    void onError(int code);

    void onLsRequestFinished(List<FileSystemEntry> entries, String error);

    void onMkDirRequestFinished(String error);

    void onChangeModeRequestFinished(String error);

    void onGetPathRequestFinished(String path);

    void onFilesListPrepared(int direction, boolean isFilesForRemoving, boolean isFileTransferBetweenRemoteHosts,
                             String path, List<FileSystemEntry> entries);

    /**
     * The only callback here that also carries a click listener, alongside the error and path.
     */
    void onRmDirRequestFinished(String error, String path, View.OnClickListener retryListener);

    void onRmRequestFinished(String error, String path);

    void onRenameRequestFinished(String error);

    void onGetHomePathRequestFinished(String path);
}
