package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ActivityScenario;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof ImageButton) {
                        toolbar.getChildAt(i).performClick();
                    }
                }
            });
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            scenario.onActivity(activity -> {
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                assertTrue(drawer.isDrawerOpen(GravityCompat.START));
                NavigationView navigation = activity.findViewById(R.id.navigation_view);
                assertEquals("Hosts", navigation.getMenu().findItem(R.id.nav_hosts).getTitle().toString());
            });
        }
    }
}
