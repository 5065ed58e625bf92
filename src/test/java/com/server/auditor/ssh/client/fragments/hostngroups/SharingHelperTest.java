/*
 * Tests group sharing through SharingHelper and HostGroupsFragment.initSharing against the local
 * database. Each test builds a few groups, hosts, SSH configs, identities, keys and tags. It
 * starts sharing, waits on the main looper, then rereads the rows to see which were marked shared
 * and updated. Every callback appends to one events list, so a single string comparison checks
 * both the order and the text of what was reported.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.BaseDBModel;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

@RunWith(RobolectricTestRunner.class)
public class SharingHelperTest {

    private final AppHolder holder = AppHolder.getInstance();
    /**
     * Messages from every callback in a test, in the order they arrived.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void sharingGroupMarksItsHostsAndTheCredentialsTheyUse() {
        long key = holder.getSshKeyDBAdapter().addItem(new SshKeyDBModel("team key", "", "private", "public"));
        long unusedKey = holder.getSshKeyDBAdapter().addItem(new SshKeyDBModel("own key", "", "private", "public"));
        // One identity uses the team key and one has no key. Only the first is reached through the
        // group's hosts.
        long identity = identity(key);
        long ownIdentity = identity(null);
        long group = HostsTestData.group("Prod", null, null);
        GroupDBModel prod = holder.getGroupDBAdapter().getItemByLocalId(group);
        // The group is set to credentials_sharing. The assertions below expect the identity and
        // key used by its hosts to be shared along with the hosts.
        prod.setSharingMode("credentials_sharing");
        holder.getGroupDBAdapter().putItem(prod);
        long web = HostsTestData.host("web", group, sshConfig(identity), null, null);
        // db's config has no identity, so db adds a host to the count but no credentials.
        HostsTestData.host("db", group, HostsTestData.sshConfig(), null, null);
        // The outside host has its own identity and tag, and none of them are expected to change.
        long outside = HostsTestData.host("home", null, sshConfig(ownIdentity), null, null);
        long tag = holder.getTagDBAdapter().addItem(new TagDBModel(values("title", "web")));
        long ownTag = holder.getTagDBAdapter().addItem(new TagDBModel(values("title", "home")));
        tagHost(tag, web);
        tagHost(ownTag, outside);

        // The helper runs on the main dispatcher, so idling the main looper runs the whole share
        // before the checks.
        new SharingHelper(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()))
                .canShareGroup(holder.getGroupDBAdapter().getItemByLocalId(group), shareCallback());
        ShadowLooper.idleMainLooper();

        // One group and both of its hosts are counted.
        assertEquals("[shared 1 groups, 2 hosts]", events.toString());
        assertShared(true, holder.getGroupDBAdapter().getItemByLocalId(group));
        for (HostDBModel host : holder.getHostDBAdapter().getItemsListByGroupId(group)) {
            assertShared(true, host);
        }
        assertShared(true, holder.getIdentityDBAdapter().getItemByLocalId(identity));
        assertShared(true, holder.getSshKeyDBAdapter().getItemByLocalId(key));
        assertShared(true, holder.getTagDBAdapter().getItemByLocalId(tag));
        // Exactly one shared config-identity row exists, the one for web's config. db's config has
        // no identity, and the outside host is not shared.
        assertEquals(1, holder.getSharedSshConfigIdentityDBAdapter().getItemListWhichNotDeleted().size());
        assertFalse(holder.getHostDBAdapter().getItemByLocalId(outside).isShared());
        assertFalse(holder.getIdentityDBAdapter().getItemByLocalId(ownIdentity).isShared());
        assertFalse(holder.getSshKeyDBAdapter().getItemByLocalId(unusedKey).isShared());
        assertFalse(holder.getTagDBAdapter().getItemByLocalId(ownTag).isShared());
    }

    @Test
    public void jumpHostOutsideTheGroupIsMovedInBeforeSharing() throws InterruptedException {
        long group = HostsTestData.group("Prod", null, null);
        long jump = HostsTestData.host("bastion", null, null, null, null);
        long config = HostsTestData.sshConfig();
        HostsTestData.host("web", group, config, null, null);
        HostsTestData.chain(config, jump);

        new HostGroupsFragment().initSharing(holder.getGroupDBAdapter().getItemByLocalId(group), true,
                new HostGroupsFragment.PreSharingListener() {
                    @Override
                    public void onHostsMoveRequired(Long[] hostList, Function0<Unit> continuation) {
                        events.add("move " + Arrays.toString(hostList));
                        // Invoking the continuation accepts the move, so sharing carries on.
                        continuation.invoke();
                    }

                    @Override
                    public void onSharingConfirmationRequired(Function0<Unit> continuation) {
                        // The continuation is never invoked here. The expected events contain no
                        // confirm entry, so this step is not reached for this group.
                        events.add("confirm");
                    }
                }, new HostGroupsFragment.SharingCallback() {
                    @Override
                    public void onMessage(String message) {
                        events.add(message);
                    }

                    @Override
                    public void onSharingFinished(GroupSharingContext shareModel) {
                        events.add("finished " + shareModel.getGroup().getTitle());
                    }
                });
        // Polls up to 100 times with 50 ms sleeps, about five seconds, until two events are in. A
        // single idle of the looper is not enough for this path.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The bastion host, reached only through web's chain, is reported for moving by its local
        // id before sharing finishes.
        assertEquals("[move [" + jump + "], finished Prod]", events.toString());
        HostDBModel moved = holder.getHostDBAdapter().getItemByLocalId(jump);
        // The jump host now belongs to the shared group and is shared itself.
        assertEquals(Long.valueOf(group), moved.getGroupId());
        assertShared(true, moved);
    }

    @Test
    public void sharingAGroupThatIsGoneReportsTheUnknownError() {
        GroupDBModel gone = new GroupDBModel("Gone");
        // No row is stored under this id. Sharing it reports the generic error message through
        // onError.
        gone.setIdInDatabase(404);
        new SharingHelper(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain())).canShareGroup(gone, shareCallback());
        ShadowLooper.idleMainLooper();
        assertEquals("[An unknown error happened while sharing]", events.toString());
    }

    private SharingHelper.ShareCallback shareCallback() {
        return new SharingHelper.ShareCallback() {
            @Override
            public void onSuccess(GroupShareResult result) {
                events.add("shared " + result.getGroupsCount() + " groups, " + result.getHostsCount() + " hosts");
            }

            @Override
            public void onError(String message) {
                events.add(message);
            }
        };
    }

    private static void assertShared(boolean shared, BaseDBModel item) {
        assertEquals(shared, item.isShared());
        // Sharing also sets each row's status to updated, so the status is checked along with the
        // flag.
        assertEquals(BaseDBModel.STATUS_UPDATED, item.getStatus());
    }

    private long identity(Long keyId) {
        ContentValues values = values("username", "deploy");
        // A null key id stores a null ssh_key_id, which gives an identity with no key.
        values.put("ssh_key_id", keyId);
        return holder.getIdentityDBAdapter().addItem(new IdentityDBModel(values));
    }

    private long sshConfig(long identityId) {
        ContentValues values = values("port", 22);
        values.put("identity_id", identityId);
        return holder.getSshConfigDBAdapter().addItem(new SshConfigDBModel(values));
    }

    private void tagHost(long tagId, long hostId) {
        ContentValues values = values("tag_id", tagId);
        values.put("host_id", hostId);
        holder.getTagHostDBAdapter().addItem(new TagHostDBModel(values));
    }

    private static ContentValues values(String column, Object value) {
        ContentValues values = new ContentValues();
        // Each value goes in as its string form, so ids and the port are stored as text.
        values.put(column, String.valueOf(value));
        return values;
    }
}
