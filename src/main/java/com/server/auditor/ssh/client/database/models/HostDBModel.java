package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;

/** A host: its address, the group it is in (null outside groups) and its SSH and telnet configs. */
public class HostDBModel extends BaseDBModel {

    public HostDBModel(ContentValues values) {
        super(values);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    /** The lower-case name of the host's operating system, or null when it is not known. */
    public String getOsName() {
        return values.getAsString("os_name");
    }

    public void setOsName(String osName) {
        values.put("os_name", osName);
    }

    public void setSshConfigId(Long sshConfigId) {
        values.put("ssh_config_id", sshConfigId);
    }

    public String getAddress() {
        return values.getAsString("address");
    }

    public Long getGroupId() {
        return values.getAsLong("group_id");
    }

    public void setGroupId(Long groupId) {
        values.put("group_id", groupId);
    }

    public Long getSshConfigId() {
        return values.getAsLong("ssh_config_id");
    }

    public Long getTelnetConfigId() {
        return values.getAsLong("telnet_config_id");
    }
}
