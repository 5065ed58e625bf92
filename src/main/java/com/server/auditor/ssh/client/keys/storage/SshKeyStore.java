package com.server.auditor.ssh.client.keys.storage;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/** The SSH key that a session logs in with, or none. */
public class SshKeyStore {
    private final SshKeyDBModel sshKey;

    public SshKeyStore(SshKeyDBModel sshKey) {
        this.sshKey = sshKey;
    }

    public SshKeyDBModel getSshKey() {
        return sshKey;
    }
}
