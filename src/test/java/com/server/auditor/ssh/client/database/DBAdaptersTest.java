/*
 * Exercises the local database adapters from AppHolder: listing by parent group, soft deletion,
 * the sync status after local writes, lookups by server id and key label, and clearing a chosen
 * set of tables. Deletion here is a status change: deleted() supplies the values, editItemById or
 * deleteItem applies them, and the listing calls leave those rows out. The exact id lists assume
 * that each test starts from empty tables and that order follows insertion.
 */
package com.server.auditor.ssh.client.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.BaseDBModel;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.support.database.DbAdapters;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAdaptersTest {

    private final AppHolder holder = AppHolder.getInstance();

    /**
     * A null groupId is stored as a null group_id, which makes a host outside any group. The new
     * row's local id is returned.
     */
    private long addHost(String address, Long groupId) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("group_id", groupId);
        return holder.getHostDBAdapter().addItem(new HostDBModel(values));
    }

    /**
     * Values for editItemById that set only the status column to deleted; the row stays in the
     * table.
     */
    private static ContentValues deleted() {
        ContentValues values = new ContentValues();
        values.put(BaseDBModel.STATUS, BaseDBModel.STATUS_DELETED);
        return values;
    }

    /**
     * Keeps the order of the given list, so the comparisons also check the adapters' ordering.
     */
    private static List<Long> ids(List<? extends BaseDBModel> models) {
        List<Long> ids = new ArrayList<>();
        for (BaseDBModel model : models) {
            ids.add(model.getIdInDatabase());
        }
        return ids;
    }

    @Test
    public void groupsAndHostsAreListedByParentGroupWithoutDeletedRows() {
        long outer = holder.getGroupDBAdapter().addItem(new GroupDBModel("outer"));
        long inner = holder.getGroupDBAdapter().addItem(new GroupDBModel("inner", outer, 7L, null));
        long gone = holder.getGroupDBAdapter().addItem(new GroupDBModel("gone", outer, null, null));
        holder.getGroupDBAdapter().editItemById(gone, deleted());
        long web = addHost("web", outer);
        long db = addHost("db", outer);
        long nested = addHost("nested", inner);
        long loose = addHost("loose", null);
        holder.getHostDBAdapter().editItemById(db, deleted());

        // Listing by group returns only direct, non-deleted children. gone is deleted, and nested
        // sits in inner rather than outer, so outer has one group and one host, and the count
        // agrees.
        assertEquals(List.of(inner), ids(holder.getGroupDBAdapter().getItemsListByGroupId(outer)));
        assertEquals(List.of(outer, inner), ids(holder.getGroupDBAdapter().getItemListWhichNotDeleted()));
        assertEquals(List.of(web), ids(holder.getHostDBAdapter().getItemsListByGroupId(outer)));
        assertEquals(1, holder.getHostDBAdapter().getItemsCountWhichNotDeleted(outer));
        // The full non-deleted host list keeps insertion order and drops only db.
        assertEquals(List.of(web, nested, loose), ids(holder.getHostDBAdapter().getItemListWhichNotDeleted()));

        GroupDBModel group = holder.getGroupDBAdapter().getItemByLocalId(inner);
        assertEquals("inner", group.getTitle());
        // Nullable ids round-trip: outer's parent and loose's group come back null rather than
        // zero, and so does the unset telnet config.
        assertEquals(Long.valueOf(outer), group.getParentGroupId());
        assertEquals(Long.valueOf(7), group.getSshConfigId());
        assertNull(group.getTelnetConfigId());
        assertNull(holder.getGroupDBAdapter().getItemByLocalId(outer).getParentGroupId());
        assertNull(holder.getHostDBAdapter().getItemByLocalId(loose).getGroupId());
    }

    @Test
    public void localWritesAreMarkedForTheNextSyncAndEditOnlyTheirRow() {
        long first = holder.getSnippetDBAdapter().postItem(new SnippetDBModel("list", "ls -la", true));
        long second = holder.getSnippetDBAdapter().postItem(new SnippetDBModel("disk", "df -h", false));
        SnippetDBModel edited = new SnippetDBModel("list all", "ls -a", false);
        edited.setIdInDatabase(first);
        edited.setShared(true);
        // The row is marked deleted before the edit, so the test can see that putItem also
        // rewrites the status.
        holder.getSnippetDBAdapter().editItemById(first, deleted());

        // putItem writes the model to the row with its id, replacing the expression, the flags and
        // the deleted status, and the row ends as STATUS_UPDATED.
        holder.getSnippetDBAdapter().putItem(edited);

        SnippetDBModel stored = holder.getSnippetDBAdapter().getItemByLocalId(first);
        assertEquals("ls -a", stored.getExpression());
        assertFalse(stored.getCloseAfterRunDefault());
        assertTrue(stored.isShared());
        assertEquals(BaseDBModel.STATUS_UPDATED, stored.getStatus());
        assertEquals("df -h", holder.getSnippetDBAdapter().getItemByLocalId(second).getExpression());

        // deleteItem changes only the status. The row still loads by its local id, and a raw where
        // clause given to getItemList still finds it, while the non-deleted list drops it.
        holder.getSnippetDBAdapter().deleteItem(holder.getSnippetDBAdapter().getItemByLocalId(second));

        assertEquals(List.of(first), ids(holder.getSnippetDBAdapter().getItemListWhichNotDeleted()));
        assertEquals(BaseDBModel.STATUS_DELETED, holder.getSnippetDBAdapter().getItemByLocalId(second).getStatus());
        assertEquals(1, holder.getSnippetDBAdapter().getItemList("title = 'disk' and status = 2").size());
    }

    @Test
    public void remoteIdAndKeyLabelLookupsSkipWhatIsNotThere() {
        ContentValues values = new ContentValues();
        values.put("label", "work key");
        SshKeyDBModel key = new SshKeyDBModel(values);
        key.setIdOnServer(42L);
        long id = holder.getSshKeyDBAdapter().addItem(key);

        // A lookup by server id gives null both for an id with no row and for a null id.
        assertEquals(id, holder.getSshKeyDBAdapter().getItemByRemoteId(42L).getIdInDatabase());
        assertNull(holder.getSshKeyDBAdapter().getItemByRemoteId(43L));
        assertNull(holder.getSshKeyDBAdapter().getItemByRemoteId(null));
        assertTrue(holder.getSshKeyDBAdapter().isSshKeyExists("work key"));
        assertFalse(holder.getSshKeyDBAdapter().isSshKeyExists("home key"));
        holder.getSshKeyDBAdapter().editItemById(id, deleted());
        // The label check ignores rows marked deleted, so a soft-deleted key no longer counts as
        // existing.
        assertFalse(holder.getSshKeyDBAdapter().isSshKeyExists("work key"));
    }

    @Test
    public void clearingTheAccountDataEmptiesItsTablesOnly() throws InterruptedException {
        holder.getGroupDBAdapter().addItem(new GroupDBModel("group"));
        addHost("host", null);
        holder.getSnippetDBAdapter().addItem(new SnippetDBModel("s", "uptime", false));
        // The snippet adapter is not among the adapters handed to DbAdapters, which is why the
        // snippet survives the clear.
        DbAdapters dbAdapters = new DbAdapters(Dispatchers.getIO(),
                holder.getGroupDBAdapter(), holder.getHostDBAdapter(), holder.getKnownHostDBAdapter(),
                holder.getRuleDBAdapter(), holder.getSshConfigDBAdapter(), holder.getIdentityDBAdapter(),
                holder.getSshKeyDBAdapter(), holder.getTagDBAdapter(), holder.getTagHostDBAdapter(),
                holder.getTelnetConfigDBAdapter(), holder.getLastConnectionDBAdapter());

        // clear is a suspend function. From Java it is called with the continuation that
        // runBlocking passes to the block, and this thread waits until it completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> dbAdapters.clear(continuation));

        // getItemList with no where clause lists the table's rows, so empty here means the rows
        // themselves are gone, not just marked deleted.
        assertTrue(holder.getGroupDBAdapter().getItemList(null).isEmpty());
        assertTrue(holder.getHostDBAdapter().getItemList(null).isEmpty());
        assertEquals(1, holder.getSnippetDBAdapter().getItemList(null).size());
    }
}
