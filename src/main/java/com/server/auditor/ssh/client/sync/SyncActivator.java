/*
 * Passes the caller's flag, which says whether a sync file exists, straight to
 * SyncServiceHelper.activateDevice, keeping no state beyond the helper.
 */
package com.server.auditor.ssh.client.sync;

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

/**
 * Activates the synchronization flow for the current device.
 */
public final class SyncActivator {

    private final SyncServiceHelper syncHelper;

    public SyncActivator(SyncServiceHelper syncServiceHelper) {
        this.syncHelper = syncServiceHelper;
    }

    public void activate(boolean isSyncFileExist) {
        syncHelper.activateDevice(isSyncFileExist);
    }
}
