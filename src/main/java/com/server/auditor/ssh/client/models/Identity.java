package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/** Credentials to log in with: a username, and a password or an SSH key. */
public class Identity {
    private final String username;
    private final String password;
    private final SshKeyDBModel sshKey;

    public Identity(String username, String password, SshKeyDBModel sshKey) {
        this.username = username;
        this.password = password;
        this.sshKey = sshKey;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public SshKeyDBModel getSshKey() {
        return sshKey;
    }
}
