package com.server.auditor.ssh.client.utils;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/** How a shared group shares its hosts' credentials. */
public final class SharingModeInfo {
    /** The group's mode; a group never set to another shares no credentials. */
    public String getSharingMode(GroupDBModel group) {
        String mode = group.getSharingMode();
        return mode == null ? "no_credentials_sharing" : mode;
    }
}
