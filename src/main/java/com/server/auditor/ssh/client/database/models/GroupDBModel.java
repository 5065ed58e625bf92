/*
 * Holds a group's title, parent group, SSH and telnet config ids and sharing mode in the
 * ContentValues of BaseDBModel, plus a count of nested hosts that lives only on the object.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A group of hosts, possibly nested in a parent group, with its own SSH and telnet configs. */
public class GroupDBModel extends BaseDBModel {

    /** Counted by the screens that show it; not stored. */
    private int countAllNestedHosts;

    public GroupDBModel(ContentValues values) {
        super(values);
    }

    public GroupDBModel(String title) {
        // A group with no parent and no configs: the three ids are all put as null.
        this(title, null, null, null);
    }

    public GroupDBModel(String title, Long parentGroupId, Long sshConfigId, Long telnetConfigId) {
        // Starts from fresh ContentValues, so no _id is set and getIdInDatabase returns 0 until
        // one is.
        super(new ContentValues());
        values.put("title", title);
        values.put("parent_group_id", parentGroupId);
        values.put("ssh_config_id", sshConfigId);
        values.put("telnet_config_id", telnetConfigId);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public Long getParentGroupId() {
        // Null when the group has no parent, as the title-only constructor leaves it.
        return values.getAsLong("parent_group_id");
    }

    public Long getSshConfigId() {
        return values.getAsLong("ssh_config_id");
    }

    public Long getTelnetConfigId() {
        return values.getAsLong("telnet_config_id");
    }

    public String getSharingMode() {
        return values.getAsString("sharing_mode");
    }

    public void setSharingMode(String sharingMode) {
        values.put("sharing_mode", sharingMode);
    }

    public int getCountAllNestedHosts() {
        return countAllNestedHosts;
    }

    public void setCountAllNestedHosts(int countAllNestedHosts) {
        this.countAllNestedHosts = countAllNestedHosts;
    }
}
