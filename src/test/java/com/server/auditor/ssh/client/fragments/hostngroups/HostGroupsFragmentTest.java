/*
 * Seeds one group holding one host, plus two ungrouped hosts, then opens the launcher and walks
 * through the hosts list. It covers the section headers and rows, the OS and group icons,
 * selection, the sort menu, the search field, entering a group and returning through the path bar.
 * Every check reads the attached rows through texts or row. Both helpers idle the main looper
 * first so list changes are laid out. Icons are compared by drawable constant state, because each
 * getDrawable call returns a new drawable object.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostGroupsFragmentTest {

    @Test
    public void listShowsGroupsAndHostsEntersGroupSortsAndSearches() {
        long prod = HostsTestData.group("Prod", null, null);
        HostsTestData.host("web", prod, null, "ubuntu", "2024-03-01");
        HostsTestData.host("db", null, null, "debian", "2024-02-01");
        // db has a later update stamp than alpha. The date sort therefore puts db first, while the
        // default title order puts alpha first.
        HostsTestData.host("alpha", null, null, null, "2024-01-01");

        SshNavigationDrawerActivity activity = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.hosts_recycler_view);
        // The grouped host web is not listed at top level. Only ungrouped hosts appear under the
        // Hosts header, after the Groups section.
        assertEquals(Arrays.asList("Groups", "Prod", "Hosts", "alpha", "db"), texts(list));
        assertSame(activity.getDrawable(R.drawable.ic_debian).getConstantState(),
                ((ImageView) row(list, "db").findViewById(R.id.icon_image)).getDrawable().getConstantState());
        assertSame(activity.getDrawable(R.drawable.ic_group).getConstantState(),
                ((ImageView) row(list, "Prod").findViewById(R.id.icon_image)).getDrawable().getConstantState());

        row(list, "db").findViewById(R.id.checkLayoutFlipAnimation).performClick();
        // Forces a rebind so each row's checker image reflects the selection made by the click.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(list, "db").findViewById(R.id.checkerImage).getVisibility());
        assertEquals(View.GONE, row(list, "alpha").findViewById(R.id.checkerImage).getVisibility());

        activity.findViewById(R.id.action_bar_sort_button).performClick();
        ShadowPopupMenu sortMenu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The sort button opens a popup menu. Its item listener is called with the date item, as a
        // user choice would call it.
        sortMenu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.host_sort_date));
        assertEquals(Arrays.asList("Groups", "Prod", "Hosts", "db", "alpha"), texts(list));

        activity.findViewById(R.id.action_bar_search_button).performClick();
        ((TextView) activity.findViewById(R.id.search_field)).setText("AL");
        // Search ignores case, so AL finds alpha. The Groups section and the non-matching host
        // drop out.
        assertEquals(Arrays.asList("Hosts", "alpha"), texts(list));
        ((TextView) activity.findViewById(R.id.search_field)).setText("");

        row(list, "Prod").findViewById(R.id.clickable_layout).performClick();
        // Inside Prod, only its own host is listed. There is no Groups section because Prod has no
        // subgroups.
        assertEquals(Arrays.asList("Hosts", "web"), texts(list));
        assertSame(activity.getDrawable(R.drawable.ic_ubuntu).getConstantState(),
                ((ImageView) row(list, "web").findViewById(R.id.icon_image)).getDrawable().getConstantState());
        LinearLayout path = activity.findViewById(R.id.path_items_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.path_layout).getVisibility());
        // Child 0 of the path bar is the root entry. Child 1 is the entered group, shown with a
        // leading separator.
        assertEquals(" / Prod", ((TextView) path.getChildAt(1)).getText().toString());

        path.getChildAt(0).performClick();
        // The root entry returns to top level with the date sort still applied and hides the path
        // bar again.
        assertEquals(Arrays.asList("Groups", "Prod", "Hosts", "db", "alpha"), texts(list));
        assertEquals(View.GONE, activity.findViewById(R.id.path_layout).getVisibility());
    }

    /**
     * Returns the header text of each row currently attached to the list, in child order. Rows not
     * laid out are left out.
     */
    static List<String> texts(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.header_text)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, String title) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.header_text)).getText().toString())) {
                return row;
            }
        }
        // No attached row carries this title, so the test fails with its name.
        throw new AssertionError("no row " + title);
    }
}
