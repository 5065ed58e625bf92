package com.server.auditor.ssh.client.support.memory;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Groups held in memory until they are saved, in the order they were added. */
public class GroupInMemoryRepository {
    private final List<GroupDBModel> groups = new ArrayList<>();

    public Collection<GroupDBModel> getAll() {
        return new ArrayList<>(groups);
    }

    public void add(GroupDBModel group) {
        groups.add(group);
    }

    public void clear() {
        groups.clear();
    }
}
