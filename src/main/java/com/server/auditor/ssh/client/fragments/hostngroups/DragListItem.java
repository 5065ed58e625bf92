package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * The item type that DragViewHolder rows are bound from; they show no item data.
 */
public abstract class DragListItem extends GroupsListItem {
}
