/*
 * Reads the host picker's arguments from a navigation Bundle; fromBundle is the only way to build
 * one.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the host picker: the ids of hosts that it does not offer.
 */
public class HostSelectionArgs implements NavArgs {
    private final long[] filteredHostsId;

    private HostSelectionArgs(long[] filteredHostsId) {
        this.filteredHostsId = filteredHostsId;
    }

    public static HostSelectionArgs fromBundle(Bundle bundle) {
        // Only the key's presence is checked: getLongArray still returns null for a null or
        // non-long-array value.
        if (!bundle.containsKey("filteredHostsId")) {
            throw new IllegalArgumentException("Required argument \"filteredHostsId\" is missing and does not have an android:defaultValue");
        }
        return new HostSelectionArgs(bundle.getLongArray("filteredHostsId"));
    }

    /**
     * Hands out the stored array itself, not a copy.
     */
    public long[] getFilteredHostsId() {
        return filteredHostsId;
    }
}
