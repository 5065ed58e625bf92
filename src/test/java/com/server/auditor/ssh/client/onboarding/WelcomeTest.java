/*
 * Checks the first run. With the welcome flag cleared, building the drawer activity starts the
 * welcome carousel. Its primary button starts the registration flow and its link starts the login
 * flow, both checked only by intent action. Three learn-more taps finish the carousel with result
 * code 2, and handing that result back to the launcher marks the welcome as shown.
 */
package com.server.auditor.ssh.client.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void firstStartShowsCarouselLeadingToSignUpAndLogIn() {
        // Cleared before the launcher is built, because the test expects the launcher's own setup
        // to start the welcome screen.
        App.getInstance().setWelcomeShown(false);
        Activity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        Intent welcomeIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.primary_button).performClick();
        // Idling runs the work a click posts to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("registrationFlowAction", shadowOf(welcome).getNextStartedActivity().getAction());
        welcome.findViewById(R.id.link_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("loginFlowAction", shadowOf(welcome).getNextStartedActivity().getAction());

        // learn more steps through the three slides, then goes on without an account
        for (int i = 0; i < 3; i++) {
            welcome.findViewById(R.id.learn_more_button).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(welcome.isFinishing());
        assertEquals(2, shadowOf(welcome).getResultCode());
        // The result is handed over by hand because Robolectric does not route a finished
        // activity's result back to its caller; isWelcomeShown is checked only after this
        // delivery.
        shadowOf(launcher).receiveResult(welcomeIntent, 2, null);
        assertTrue(App.getInstance().isWelcomeShown());
    }
}
