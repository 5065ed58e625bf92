package com.server.auditor.ssh.client.sftp;

/** Follows a transfer: how many bytes of it have gone. */
public interface SftpProgressMonitor {
    void count(long bytes);
}
