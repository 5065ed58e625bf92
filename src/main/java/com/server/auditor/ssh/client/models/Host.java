package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.models.properties.ConnectionProperties;

import java.util.Objects;

/**
 * A host as the lists, chains and connections see it. Two hosts are equal when they are the same
 * row of the local database, or, when neither has a row, when they have the same address.
 */
public class Host extends BaseConnection {
    private final Long id;
    private final String title;
    private final String host;
    private final String osModelType;
    private final Long groupId;
    private final ConnectionProperties sshProperties;
    private final String updatedAt;
    private final ConnectionType type;

    public Host(HostDBModel model) {
        this.id = model.getIdInDatabase();
        this.title = model.getTitle();
        this.host = model.getAddress();
        this.osModelType = model.getOsName();
        this.groupId = model.getGroupId();
        this.sshProperties = new ConnectionProperties(model.getSshConfigId());
        this.updatedAt = model.getUpdatedAtTime();
        this.type = model.getSshConfigId() != null ? ConnectionType.ssh
                : model.getTelnetConfigId() != null ? ConnectionType.telnet : ConnectionType.local;
    }

    /** A host known only by its address. */
    public Host(String host) {
        this.id = null;
        this.title = null;
        this.host = host;
        this.osModelType = null;
        this.groupId = null;
        this.sshProperties = new ConnectionProperties(null);
        this.updatedAt = null;
        this.type = ConnectionType.ssh;
    }

    public Long getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    /** The title, or the address when the host has no title. */
    public String getHeaderText() {
        return title == null || title.isEmpty() ? host : title;
    }

    /** SSH with an SSH config, else telnet with a telnet config, else a local terminal. */
    public ConnectionType getType() {
        return type;
    }

    public String getOsModelType() {
        return osModelType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /** The group the host is in, read from the local database; null for an ungrouped host. */
    public GroupDBModel getGroup() {
        return groupId == null ? null : AppHolder.getInstance().getGroupDBAdapter().getItemByLocalId(groupId);
    }

    public ConnectionProperties getSshProperties() {
        return sshProperties;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Host && Objects.equals(id, ((Host) o).id)
                && (id != null || Objects.equals(host, ((Host) o).host));
    }

    @Override
    public int hashCode() {
        return id != null ? Objects.hashCode(id) : Objects.hashCode(host);
    }
}
