package com.server.auditor.ssh.client.support;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/** Where groups are kept for good. */
public interface GroupRepository {
    /** Stores a new group, or the changes of one stored before; either is sent on the next sync. */
    void save(GroupDBModel group);
}
