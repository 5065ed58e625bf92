package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * The item type that PlainViewHolder rows are bound from; they show no item data.
 */
public abstract class PlainListItem extends GroupsListItem {
}
