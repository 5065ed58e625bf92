/*
 * Starts from the launcher's sync drawer item while logged out and follows the intent it fires
 * into SyncActivity. Tapping SyncActivity's bottom bar must ask for the registration flow with
 * feature type 117. Handing SyncActivity a result of 1 must then close it.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
    @Test
    public void loggedOutSyncSwitchLeadsToSignUpAndClosesAfterIt() {
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        NavigationView navigation = launcher.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_sync, 0);
        // The sync item starts SyncActivity, and its recorded intent is used to build the activity
        // directly.
        Intent syncIntent = shadowOf(launcher).getNextStartedActivity();
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, syncIntent).setup().get();

        sync.findViewById(R.id.bottom_layout).performClick();
        // Idles the main looper while advancing its clock 300 ms, so a delayed start of the
        // registration screen has run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent registration = shadowOf(sync).getNextStartedActivity();
        assertEquals("registrationFlowAction", registration.getAction());
        assertEquals(117, registration.getIntExtra("featureType", 0));

        // Result code 1 is Activity.RESULT_FIRST_USER, the code LoginActivity returns after a
        // sign-up.
        shadowOf(sync).receiveResult(registration, 1, null);
        assertTrue(sync.isFinishing());
    }
}
