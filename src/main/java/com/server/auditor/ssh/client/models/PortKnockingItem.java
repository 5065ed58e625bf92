package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.database.models.PortKnockingDBModel;

/** A port-knocking item as the lists and the run see it: its title, knock script and host. */
public class PortKnockingItem {
    private final PortKnockingDBModel model;

    public PortKnockingItem(PortKnockingDBModel model) {
        this.model = model;
    }

    /** The item's own local id, which a screen keeps in its arguments. */
    public long getId() {
        return model.getIdInDatabase();
    }

    /** The local id of the host the item is for, or null. */
    public Long getHostId() {
        return model.getHostId();
    }

    public String getTitle() {
        return model.getTitle();
    }

    public String getScript() {
        return model.getExpression();
    }
}
