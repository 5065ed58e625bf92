package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * The item type that ClickableViewHolder rows are bound from; they show no item data.
 */
public abstract class ClickableListItem extends GroupsListItem {
}
