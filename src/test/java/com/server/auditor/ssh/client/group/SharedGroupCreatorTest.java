/*
 * Calls SharedGroupCreator's two suspend steps twice each from Java under Robolectric and records
 * each callback in a list in the order it arrives. The test then checks that every call reported
 * through the callback, while the group table ends with exactly one undeleted shared group titled
 * "Shared Group". The NONE continuation is what lets Java make these suspend calls.
 */
package com.server.auditor.ssh.client.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.support.memory.GroupInMemoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

@RunWith(RobolectricTestRunner.class)
public class SharedGroupCreatorTest {

    @Test
    public void defaultSharedGroupIsCreatedAndSavedOnce() {
        List<String> events = new ArrayList<>();
        SharedGroupCreator creator = new SharedGroupCreator(new GroupInMemoryRepository(),
                AppHolder.getInstance().getGroupDBAdapter(), new SharedGroupCreator.Callback() {
            @Override
            public void onSharedGroupCreated(GroupDBModel group) {
                events.add("created " + group.getTitle());
            }

            @Override
            public void onGroupSaved() {
                events.add("saved");
            }
        });

        // The events list is read right after these calls return, so the test expects each
        // callback to run during the call itself rather than on a later resume through NONE.
        creator.createSharedGroup(NONE);
        creator.createSharedGroup(NONE);
        creator.saveFirstGroup(NONE);
        creator.saveFirstGroup(NONE);

        assertEquals("[created Shared Group, created Shared Group, saved, saved]", events.toString());
        List<GroupDBModel> stored = AppHolder.getInstance().getGroupDBAdapter().getItemListWhichNotDeleted();
        assertEquals(1, stored.size());
        assertEquals("Shared Group", stored.get(0).getTitle());
        assertTrue(stored.get(0).isShared());
    }

    /**
     * Java must pass a Continuation as the last argument of a suspend function; this one has an
     * empty context and ignores whatever result it is resumed with.
     */
    private static final Continuation<Object> NONE = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };
}
