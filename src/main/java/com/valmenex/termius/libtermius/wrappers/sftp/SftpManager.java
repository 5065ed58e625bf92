package com.valmenex.termius.libtermius.wrappers.sftp;

/** One side of the file screen: its file-system session. */
public class SftpManager {
    private final FileSystemSessionTransport fileSystemSession;

    public SftpManager(FileSystemSessionTransport fileSystemSession) {
        this.fileSystemSession = fileSystemSession;
    }

    public FileSystemSessionTransport getFileSystemSession() {
        return fileSystemSession;
    }
}
