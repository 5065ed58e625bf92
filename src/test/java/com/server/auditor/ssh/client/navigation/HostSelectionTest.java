/*
 * Checks the host picker that the chain-host editor opens. Closing the picker hands the editor -1
 * under the saved-state key "liveDataHostId". Searching narrows the list, and leaving search
 * restores it. Opening a group and tapping a host hands back that host's id and shows its title.
 * The three hosts are made first, one inside group "dc", and the editor is opened for "web"
 * through ChainHostEditorTest's helpers.
 */
package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.server.auditor.ssh.client.navigation.chainhosts.ChainHostEditorTest.openChainEditor;
import static com.server.auditor.ssh.client.navigation.chainhosts.ChainHostEditorTest.row;

@RunWith(RobolectricTestRunner.class)
public class HostSelectionTest {

    @Test
    public void pickerHandsBackThePickedHostOrMinusOneWhenClosed() {
        HostsTestData.host("web", null, null, null, null);
        HostsTestData.host("other", null, null, null, null);
        long inner = HostsTestData.host("inner", HostsTestData.group("dc", null, null), null, null, null);
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        EntityEditor editor = openChainEditor(launcher, "web");
        NavController navController = ((NavHostFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.entity_edit_content)).getNavController();

        editor.findViewById(R.id.add_host_to_chain_button).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView picker = editor.findViewById(R.id.hosts_recycler_view);
        // The top level lists group "dc" and host "other", each under its section header. "web",
        // the host whose chain is being edited, is absent, and "inner" appears only inside "dc".
        assertEquals(Arrays.asList("Groups", "dc", "Hosts", "other"), texts(picker));
        editor.findViewById(R.id.action_bar_back_button).performClick();
        ShadowLooper.idleMainLooper();
        // Closing without a pick leaves -1 on the editor's current back-stack entry, and
        // chain_host_edit is the current destination again.
        assertEquals(Long.valueOf(-1), navController.getCurrentBackStackEntry().getSavedStateHandle().get("liveDataHostId"));
        assertEquals(R.id.chain_host_edit, navController.getCurrentDestination().getId());

        editor.findViewById(R.id.add_host_to_chain_button).performClick();
        ShadowLooper.idleMainLooper();
        picker = editor.findViewById(R.id.hosts_recycler_view);
        // The lowercase host matches the uppercase query "OTH", and the group section drops out
        // together with its header.
        editor.findViewById(R.id.action_bar_search_button).performClick();
        ((TextView) editor.findViewById(R.id.search_field)).setText("OTH");
        assertEquals(Arrays.asList("Hosts", "other"), texts(picker));
        // Leaving search restores the full list in the same RecyclerView, so the reference taken
        // above is still read.
        editor.findViewById(R.id.action_bar_back_button).performClick();
        assertEquals(Arrays.asList("Groups", "dc", "Hosts", "other"), texts(picker));

        // Opening the group lists only its own host and shows the path bar.
        row(picker, R.id.header_text, "dc").findViewById(R.id.clickable_layout).performClick();
        assertEquals(Arrays.asList("Hosts", "inner"), texts(picker));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.path_layout).getVisibility());
        row(picker, R.id.header_text, "inner").findViewById(R.id.clickable_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The id handed back is the one HostsTestData.host returned for "inner", and the editor
        // shows the host's title.
        assertEquals(Long.valueOf(inner), navController.getCurrentBackStackEntry().getSavedStateHandle().get("liveDataHostId"));
        assertEquals("inner", ((TextView) editor.findViewById(R.id.host_title)).getText().toString());
    }

    /**
     * The main looper is idled first so pending adapter updates are laid out before reading. Only
     * rows currently attached as children are counted, each by its header_text.
     */
    private static List<String> texts(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.header_text)).getText().toString());
        }
        return texts;
    }
}
