package com.server.auditor.ssh.client.crypto.callbacks;

/** Told each time one of the account's keys has been stored. */
public interface OnKeyStoredListener {
    void onKeyStored();
}
