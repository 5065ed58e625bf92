/*
 * Stages a single shared group in an in-memory repository and later copies the first staged group
 * into the database repository, reporting each step to a callback. Because createSharedGroup
 * clears the store before adding, the new group is the only staged one until something else adds
 * to it. saveFirstGroup on an empty store saves nothing and sends no callback.
 */
package com.server.auditor.ssh.client.group;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.support.GroupRepository;
import com.server.auditor.ssh.client.support.memory.GroupInMemoryRepository;

import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class SharedGroupCreator {

    private static final Companion Companion = new Companion();

    private final GroupInMemoryRepository groupRepository;
    private final GroupRepository groupDBRepository;
    private final Callback callback;

    public SharedGroupCreator(
            GroupInMemoryRepository groupInMemoryRepository,
            GroupRepository groupDBRepository,
            Callback callback
    ) {
        this.groupRepository = groupInMemoryRepository;
        this.groupDBRepository = groupDBRepository;
        this.callback = callback;
    }

    public final Object saveFirstGroup(Continuation<? super Unit> continuation) {
        Collection<GroupDBModel> groups = groupRepository.getAll();
        // Which group comes first depends on the order getAll returns, and that order decides what
        // is saved when several groups are staged.
        GroupDBModel group = CollectionsKt.firstOrNull(groups);

        if (group != null) {
            groupDBRepository.save(group);
            callback.onGroupSaved();
        }

        return Unit.INSTANCE;
    }

    public final Object createSharedGroup(Continuation<? super Unit> continuation) {
        GroupDBModel group = new GroupDBModel("Shared Group");
        group.setShared(true);

        // Clearing first means a later saveFirstGroup picks this new group.
        groupRepository.clear();
        groupRepository.add(group);

        callback.onSharedGroupCreated(group);

        return Unit.INSTANCE;
    }

    private static final class Companion {

        private Companion() {
        }
    }

    public interface Callback {
        void onSharedGroupCreated(GroupDBModel group);
        void onGroupSaved();
    }
}
