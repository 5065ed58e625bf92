/*
 * A section header row that holds only its title text. It has no change time, so its date is
 * always the empty string.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

public final class HeaderItem extends GroupsListItem {
    private final String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ListItemTypes.Values.getHeaderType();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDate() {
        return "";
    }
}
