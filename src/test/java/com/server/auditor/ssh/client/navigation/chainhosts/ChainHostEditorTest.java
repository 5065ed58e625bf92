/*
 * Drives the chain-host editor under Robolectric. It creates a target host and three jump hosts,
 * opens the editor from the launcher's long-press menu, picks the three jump hosts in order,
 * removes the first and last, and saves. It then checks the ChainingHost in the editor's result
 * intent. After handing that result back to the launcher, it also checks the chain that
 * HostChainBuilder rebuilds from the database adapters. openChainEditor and row are public static
 * so other tests can use them. row and titles idle the main looper before reading, so the
 * RecyclerView has bound its rows.
 */
package com.server.auditor.ssh.client.navigation.chainhosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.chain.HostChainBuilder;
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.EntityEditor;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChainHostEditorTest {

    @Test
    public void chainOfJumpHostsIsPickedTrimmedAndSaved() {
        // Only the target's id is kept, because the rebuild at the end starts from it; the jump
        // hosts are found later by title alone.
        long web = HostsTestData.host("web", null, null, "ubuntu", null);
        for (String jump : new String[]{"j1", "j2", "j3"}) {
            HostsTestData.host(jump, null, null, null, null);
        }
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        EntityEditor editor = openChainEditor(launcher, "web");
        assertEquals("web", ((TextView) editor.findViewById(R.id.finalHostTextView)).getText().toString());

        // Each pass opens the picker, which reuses the hosts_recycler_view id, and clicks one jump
        // host's row. Idling after the click lets the editor return to its chain list before the
        // next pass, so the picks arrive in the order j1, j2, j3.
        for (String jump : new String[]{"j1", "j2", "j3"}) {
            editor.findViewById(R.id.add_host_to_chain_button).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView picker = editor.findViewById(R.id.hosts_recycler_view);
            row(picker, R.id.header_text, jump).findViewById(R.id.clickable_layout).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The chain list is looked up by the same id as the picker, after the picker is gone.
        RecyclerView chain = editor.findViewById(R.id.hosts_recycler_view);
        assertEquals(Arrays.asList("j1", "j2", "j3"), titles(chain));

        // Rows are removed by title, not by position. Once j1 is gone the remaining rows shift, so
        // the second lookup scans the rows again.
        row(chain, R.id.host_title, "j1").findViewById(R.id.remove_host_button).performClick();
        ShadowLooper.idleMainLooper();
        row(chain, R.id.host_title, "j3").findViewById(R.id.remove_host_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("j2"), titles(chain));

        // Saving fills the editor's result, which is read through its shadow without finishing it
        // by hand.
        editor.findViewById(R.id.action_bar_save_button).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadowEditor = shadowOf(editor);
        // This is the result code the editor sets on save, and the same code is passed back to the
        // launcher below.
        assertEquals(2402, shadowEditor.getResultCode());
        ChainingHost saved = (ChainingHost) shadowEditor.getResultIntent().getSerializableExtra("extraChainKey");
        assertEquals(Arrays.asList("j2"), hostTitles(saved));

        // The launcher receives the editor's result as if the editor had returned.
        // HostChainBuilder reads only the database adapters, so the saved chain has to reach them
        // through the launcher for the last check to pass.
        shadowOf(launcher).receiveResult(shadowOf(launcher).peekNextStartedActivityForResult().intent, 2402, shadowEditor.getResultIntent());
        HostChainBuilder builder = new HostChainBuilder(AppHolder.getInstance().getHostsDBRepository(),
                AppHolder.getInstance().getGroupDBAdapter(), AppHolder.getInstance().getChainHostDBAdapter(), null);
        // The rebuilt chain ends with the target host itself, so a single jump host gives two
        // entries: j2, then web.
        assertEquals(Arrays.asList("j2", "web"), hostTitles(builder.buildChainToHost(web, true)));
    }

    /** Long-presses the host's row in the launcher's list, picks the chain editor and starts it. */
    public static EntityEditor openChainEditor(Activity launcher, String host) {
        // The main looper is idled so the launcher's host list has its rows before the long press.
        ShadowLooper.idleMainLooper();
        row(launcher.findViewById(R.id.hosts_recycler_view), R.id.header_text, host)
                .findViewById(R.id.clickable_layout).performLongClick();
        // The long press shows a popup. The test calls its item listener directly instead of
        // clicking the menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_chain));
        // peek leaves the intent in the launcher's queue, so the test method can peek the same
        // intent again when it delivers the result.
        Intent intent = shadowOf(launcher).peekNextStartedActivityForResult().intent;
        ActivityController<EntityEditor> controller = Robolectric.buildActivity(EntityEditor.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Returns the first attached row whose textId view shows the title. Rows without that view are
     * skipped. If nothing matches, the test fails with an AssertionError. Only attached children
     * are scanned, so a row scrolled out of view is not found.
     */
    public static View row(RecyclerView list, int textId, String title) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(textId);
            if (text != null && title.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads host_title from each attached row in list order. Unlike row, it expects every child to
     * have that view.
     */
    private static List<String> titles(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.host_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Titles of the ChainingHost's hosts in list order. This is used both for the saved result and
     * for the rebuilt chain.
     */
    private static List<String> hostTitles(ChainingHost chain) {
        List<String> titles = new ArrayList<>();
        for (Host host : chain.getHostList()) {
            titles.add(host.getHeaderText());
        }
        return titles;
    }
}
