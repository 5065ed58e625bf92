/*
 * Robolectric tests of the snippet editor, reached from the drawer's snippets entry. The first
 * test checks that an empty script is refused, then creates a snippet with two hosts, reopens it,
 * keeps an unsaved edit across stop and restart, and saves it with one host. It then logs in and
 * syncs, and checks that the server holds the script encrypted with the account key. The second
 * test checks that a shared snippet is refused unless the "key_is_team_owner" preference is set.
 * The helpers pickHosts and links drive the host picker and read the snippet's live host links.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.crypto.CipherWrapper;
import com.server.auditor.ssh.client.crypto.EncryptionParams;
import com.server.auditor.ssh.client.crypto.PassthroughCipher;
import com.server.auditor.ssh.client.database.models.BaseDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData;
import com.server.auditor.ssh.client.navheader.DrawerAccounts;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateSnippetTest {

    @Test
    public void snippetCreatedWithTwoHostsThenEditedToOneAndEmptyScriptRefused() throws Exception {
        long web = HostsTestData.host("web", null, null, null, null);
        HostsTestData.host("db", null, null, null, null);
        // The controller is kept so the same activity can later be paused, stopped and restarted.
        ActivityController<SshNavigationDrawerActivity> controller = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup();
        SshNavigationDrawerActivity activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_snippets, 0);
        ShadowLooper.idleMainLooper();
        // The editor opens through a fragment transaction, so the looper is idled before its
        // fields are looked up.
        shadowOf(activity).clickMenuItem(R.id.add_item);
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.editForTitleOfSnippet)).setText("load");
        // Only the title is filled. Saving is refused with an error on the script field, and
        // nothing is written.
        shadowOf(activity).clickMenuItem(R.id.save_item);
        assertEquals("Required field", ((EditText) activity.findViewById(R.id.editForSnippetScript)).getError().toString());
        assertEquals(0, AppHolder.getInstance().getSnippetDBAdapter().getItemListWhichNotDeleted().size());

        ((EditText) activity.findViewById(R.id.editForSnippetScript)).setText("uptime");
        // Toggles the first two rows of the picker. The picker text then lists the chosen hosts in
        // row order, "web, db".
        pickHosts(activity, 0, 1);
        assertEquals("web, db", ((TextView) activity.findViewById(R.id.default_hosts_picker)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.save_item);
        ShadowLooper.idleMainLooper();

        List<SnippetDBModel> snippets = AppHolder.getInstance().getSnippetDBAdapter().getItemListWhichNotDeleted();
        assertEquals(1, snippets.size());
        assertEquals("uptime", snippets.get(0).getExpression());
        // A fresh save leaves the snippet marked as updated. After the sync below it becomes
        // STATUS_SYNCED.
        assertEquals(BaseDBModel.STATUS_UPDATED, snippets.get(0).getStatus());
        long snippetId = snippets.get(0).getIdInDatabase();
        assertEquals(2, links(snippetId).size());

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals("load", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        // One idle is not enough for the host text to fill in. The loop sleeps 20 ms and idles
        // again, for up to 100 rounds, until the text appears.
        for (int i = 0; i < 100 && ((TextView) activity.findViewById(R.id.default_hosts_picker)).getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("uptime", ((EditText) activity.findViewById(R.id.editForSnippetScript)).getText().toString());
        assertEquals("web, db", ((TextView) activity.findViewById(R.id.default_hosts_picker)).getText().toString());
        // leaving the app and coming back keeps an edit not yet saved
        ((EditText) activity.findViewById(R.id.editForSnippetScript)).setText("uptime -p");
        // This lifecycle round trip does not recreate the activity, and the unsaved script text
        // must survive it.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("uptime -p", ((EditText) activity.findViewById(R.id.editForSnippetScript)).getText().toString());
        // Toggling row 1 removes db and leaves only web.
        pickHosts(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.save_item);
        ShadowLooper.idleMainLooper();

        List<SnippetHostDBModel> kept = links(snippetId);
        assertEquals(1, kept.size());
        assertEquals(web, kept.get(0).getHostId());
        // The dropped db link is not removed: it stays as a row with status 2, which links leaves
        // out.
        assertEquals(1, AppHolder.getInstance().getSnippetHostDBAdapter().getItemList("status = 2").size());
        // Editing updates the same snippet rather than adding a second one.
        assertEquals(1, AppHolder.getInstance().getSnippetDBAdapter().getItemListWhichNotDeleted().size());

        // Once logged in, a sync leaves the snippet on the account's stand-in, encrypted with the account's key.
        DrawerAccounts accounts = new DrawerAccounts();
        accounts.logIn("snippets@example.com", "free", "");
        App.getInstance().setSyncEnabled(true);
        // startFullSync returns true when a sync has started. Completion is read from the snippet
        // status below.
        assertTrue(AppHolder.getInstance().getSyncServiceHelper().startFullSync());
        DrawerAccounts.Companion.waitFor(() -> AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(snippetId).getStatus() == BaseDBModel.STATUS_SYNCED);
        // Built from the account's remote encryption key, so decrypting the server's "script"
        // field yields the saved text.
        CipherWrapper account = new CipherWrapper(new PassthroughCipher(new EncryptionParams()), App.getInstance().getRemoteEncryptionKey());
        assertEquals("uptime -p", account.decrypt(DrawerAccounts.Companion.onServer(accounts.getServer(), "snippet_set")
                .get(AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(snippetId).getIdOnServer()).get("script").getAsString()));
        accounts.stop();
    }

    @Test
    public void sharedSnippetsAreSavedOnlyByATeamOwner() {
        SnippetDBModel shared = new SnippetDBModel("team", "df -h", false);
        shared.setShared(true);
        // Stored directly as shared, with no team owner flag set yet.
        AppHolder.getInstance().getSnippetDBAdapter().addItem(shared);
        SshNavigationDrawerActivity activity = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_snippets, 0);
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.editForSnippetScript)).setText("df");
        // The save is refused with a dialog, and the stored expression stays "df -h".
        shadowOf(activity).clickMenuItem(R.id.save_item);
        assertEquals("Only the team owner can edit a shared snippet",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("df -h", AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(shared.getIdInDatabase()).getExpression());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Returns to the list before the owner flag is set, so the next editor is created with the
        // flag in place.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // commit writes synchronously, so the editor opened next reads the owner flag.
        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("key_is_team_owner", true).commit();
        shadowOf(activity).clickMenuItem(R.id.add_item);
        ShadowLooper.idleMainLooper();
        // The owner gets a create-in choice that a non-owner editor does not show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_in_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.editForSnippetScript)).setText("w");
        shadowOf(activity).clickMenuItem(R.id.save_item);
        // A new snippet saved by the owner is stored shared, even though no title was typed.
        assertTrue(AppHolder.getInstance().getSnippetDBAdapter().getItemList("expression = 'w'").get(0).isShared());
    }

    /** Opens the host picker and toggles the rows at the given positions, then confirms. */
    private static void pickHosts(SshNavigationDrawerActivity activity, int... positions) {
        // Opening the picker replaces content_frame, so the picker's list is found through that
        // fragment's view.
        activity.findViewById(R.id.default_hosts_picker_layout).performClick();
        ShadowLooper.idleMainLooper();
        ListView hosts = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(android.R.id.list);
        for (int position : positions) {
            // Each click toggles the row at that position, so passing a position that is already
            // picked unpicks it.
            hosts.performItemClick(hosts.getChildAt(position), position, position);
        }
        shadowOf(activity).clickMenuItem(R.id.pick_hosts_item);
        ShadowLooper.idleMainLooper();
    }

    private static List<SnippetHostDBModel> links(long snippetId) {
        // Keeps the snippet's host links whose status is not 2, so links dropped in an edit are
        // not counted.
        return AppHolder.getInstance().getSnippetHostDBAdapter().getItemList("snippet_id = " + snippetId + " and status != 2");
    }
}
