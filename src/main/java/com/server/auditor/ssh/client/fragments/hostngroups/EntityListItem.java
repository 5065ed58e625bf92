package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * A group or host shown in the short lists of the sharing screens.
 */
public interface EntityListItem {
    String getTitle();
}
