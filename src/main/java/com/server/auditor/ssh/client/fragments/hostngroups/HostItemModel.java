package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * Handed with each row event so the listener can show the row checked or unchecked.
 */
public interface HostItemModel {
    void applyCheckedState(boolean checked, long length);
}
