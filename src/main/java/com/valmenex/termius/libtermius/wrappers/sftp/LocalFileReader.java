/*
 * Finds a file by walking down from the root one name at a time, then streams it through the
 * content resolver. Each chunk goes to the callback as its own copy, followed by onFinished. A
 * missing path, a non-file or a read failure goes to onError instead. It only reads, so write
 * always returns false.
 */
package com.valmenex.termius.libtermius.wrappers.sftp;

import androidx.documentfile.provider.DocumentFile;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Reads a file of the private folder, found by its path under the folder's root, in chunks. */
public class LocalFileReader implements IFileStreamController {
    private final DocumentFile root;
    private final String path;
    private final IReadFileCallback callback;

    public LocalFileReader(DocumentFile root, String path, IReadFileCallback callback) {
        this.root = root;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void start() {
        DocumentFile file = root;
        // Empty parts are skipped, so "/a//b/" and "a/b" find the same file; once a name is not
        // found, the walk stays null.
        for (String part : path.split("/")) {
            if (!part.isEmpty()) file = file == null ? null : file.findFile(part);
        }
        if (file == null || !file.isFile()) {
            // The error reports code 0, with the path as its message.
            callback.onError(0, path);
            return;
        }
        try (InputStream input = TermiusApplication.getTermiusAppContext().getContentResolver().openInputStream(file.getUri())) {
            byte[] buffer = new byte[32768];
            for (int n; (n = input.read(buffer)) > 0; ) {
                // The buffer is reused, so each chunk is copied to the size actually read: a
                // 40000-byte file gives 32768 bytes, then 7232.
                callback.onData(Arrays.copyOf(buffer, n));
            }
            callback.onFinished();
        } catch (IOException e) {
            callback.onError(0, e.getMessage());
        }
    }

    @Override
    public boolean write(byte[] data) {
        return false;
    }

    @Override
    public void close() {
    }
}
