/*
 * Checks the launcher's navigation. The first test taps the toolbar's image buttons to open the
 * drawer, then reads its Hosts item. The second test walks drawer items, bottom items, back
 * presses and openNotifications. After each step it checks which fragment fills content_frame and
 * what title the toolbar shows. opens runs a step, idles the main looper and asserts. tapRow
 * searches the NavigationView's view tree and clicks the row view itself instead of going through
 * the menu.
 */
package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.debug.DebugPanelFragment;
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment;
import com.server.auditor.ssh.client.fragments.snippets.PortKnockingItemsFragment;
import com.server.auditor.ssh.client.fragments.snippets.SnippetsFragment;
import com.server.auditor.ssh.client.help.HelpScreen;
import com.server.auditor.ssh.client.help.LicensesFragment;
import com.server.auditor.ssh.client.keymanager.SshKeysFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SshNavigationDrawerActivityTest {
    @Test
    public void launcherOpensDrawerWithMenu() {
        try (ActivityScenario<SshNavigationDrawerActivity> scenario = ActivityScenario.launch(SshNavigationDrawerActivity.class)) {
            scenario.onActivity(activity -> {
                View bottom = activity.findViewById(R.id.bottom_navigation);
                assertEquals(View.VISIBLE, bottom.getVisibility());
                Toolbar toolbar = activity.findViewById(R.id.toolbar);
                // Every ImageButton child of the toolbar is clicked rather than one looked up by
                // id, and the drawer is expected to be open afterwards.
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof ImageButton) {
                        toolbar.getChildAt(i).performClick();
                    }
                }
            });
            // Advances the main looper's clock by one second so the drawer can settle before it is
            // checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            scenario.onActivity(activity -> {
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
                NavigationView navigation = activity.findViewById(R.id.navigation_view);
                assertEquals("Hosts", navigation.getMenu().findItem(R.id.nav_hosts).getTitle().toString());
            });
        }
    }

    /** Runs the user's step and checks the section that the launcher then shows, and its title. */
    private static void opens(SshNavigationDrawerActivity activity, Runnable step, Class<?> section, int title) {
        // Runs inside onActivity, on the main thread. Idling afterwards lets fragment transactions
        // commit before content_frame is read.
        step.run();
        ShadowLooper.idleMainLooper();
        assertEquals(section, activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        // String.valueOf turns a null title into "null", so a missing title fails the comparison
        // instead of throwing.
        assertEquals(activity.getString(title), String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
    }

    /** Taps the drawer's row of a menu item, as a user does. */
    private static void tapRow(View view, int itemId) {
        // Depth first: every matching row is clicked and the looper idled after each click. Views
        // that neither match nor hold children are passed over.
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == itemId) {
            view.performClick();
            ShadowLooper.idleMainLooper();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapRow(((ViewGroup) view).getChildAt(i), itemId);
            }
        }
    }

    @Test
    public void drawerAndBottomItemsOpenTheirSectionsWithTheirTitles() {
        try (ActivityScenario<SshNavigationDrawerActivity> scenario = ActivityScenario.launch(SshNavigationDrawerActivity.class)) {
            scenario.onActivity(activity -> {
                Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
                BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
                // The empty step checks the section shown at launch.
                opens(activity, () -> { }, HostGroupsFragment.class, R.string.hosts);
                // Picking Keychain in the drawer also selects it in the bottom bar and checks it
                // in the drawer.
                opens(activity, () -> drawer.performIdentifierAction(R.id.nav_keychain, 0), SshKeysFragment.class, R.string.keychain);
                assertEquals(R.id.bottom_keychain, bottom.getSelectedItemId());
                assertTrue(drawer.findItem(R.id.nav_keychain).isChecked());
                // Back from Keychain returns to Hosts, and both menus follow.
                opens(activity, activity.getOnBackPressedDispatcher()::onBackPressed, HostGroupsFragment.class, R.string.hosts);
                assertEquals(R.id.bottom_hosts, bottom.getSelectedItemId());
                assertTrue(drawer.findItem(R.id.nav_hosts).isChecked());
                // App lock (its chooser cancelled) and Sync open no section: the drawer keeps Hosts checked.
                NavigationView navigation = activity.findViewById(R.id.navigation_view);
                tapRow(navigation, R.id.nav_app_lock);
                ShadowDialog.getLatestDialog().cancel();
                assertTrue(drawer.findItem(R.id.nav_hosts).isChecked());
                tapRow(navigation, R.id.nav_sync);
                assertTrue(drawer.findItem(R.id.nav_hosts).isChecked());
                opens(activity, () -> drawer.performIdentifierAction(R.id.nav_port_knocking, 0), PortKnockingItemsFragment.class, R.string.port_knocking);
                // Bottom items are clicked through their views, found by the item ids.
                opens(activity, () -> bottom.findViewById(R.id.bottom_keychain).performClick(), SshKeysFragment.class, R.string.keychain);
                opens(activity, () -> drawer.performIdentifierAction(R.id.nav_hosts, 0), HostGroupsFragment.class, R.string.hosts);
                opens(activity, () -> bottom.findViewById(R.id.bottom_snippets).performClick(), SnippetsFragment.class, R.string.snippets);
                opens(activity, () -> bottom.findViewById(R.id.bottom_hosts).performClick(), HostGroupsFragment.class, R.string.hosts);
                opens(activity, () -> drawer.performIdentifierAction(R.id.nav_help, 0), HelpScreen.class, R.string.help_title);
                opens(activity, () -> drawer.performIdentifierAction(R.id.nav_licenses, 0), LicensesFragment.class, R.string.licenses_title);
                // Notifications has no menu item here, so it is opened through the activity's
                // method.
                opens(activity, activity::openNotifications, NotificationsFragment.class, R.string.notifications_label);
                opens(activity, () -> drawer.performIdentifierAction(R.id.nav_debug_panel, 0), DebugPanelFragment.class, R.string.debug_panel);
                // Back from the debug panel returns to Notifications, the previous section, rather
                // than to Hosts.
                opens(activity, activity.getOnBackPressedDispatcher()::onBackPressed, NotificationsFragment.class, R.string.notifications_label);
            });
        }
    }
}
