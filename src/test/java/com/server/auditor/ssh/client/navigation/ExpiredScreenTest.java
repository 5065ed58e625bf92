/*
 * Calls shouldShowExpiredScreen repeatedly on one launcher with different stored expired-screen
 * types, so each call sees the flags that earlier calls left. For a subscribed team owner's trial,
 * a second call returns false even after the shown flag is cleared. For a plain trial the call
 * starts the trial-expired activity and returns true until the trial promo flag is set.
 */
package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.server.auditor.ssh.client.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpiredScreenTest {
    private static void expiredScreenType(String type) {
        // apply() updates the in-memory preferences at once, so the calls below read the new type
        // immediately.
        App.getInstance().getInsensitiveKeyValueRepository().edit().putString("expired_screen_type", type).apply();
    }

    @Test
    public void expiredTrialGetsTheTrialExpiredScreen() {
        Activity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        // a subscribed team owner's expired trial: at most once a day
        expiredScreenType("SUBSCRIBED_TRIAL_TEAM_OWNER");
        assertTrue(ExpiredSubscriptionHandlerKt.shouldShowExpiredScreen(launcher, App.getInstance().getInsensitiveKeyValueRepository()));
        TermiusTrialExpiredActivity.companion.setShown(false);
        // False here although the shown flag was just cleared, so this repeat is not allowed by
        // that flag alone.
        assertFalse(ExpiredSubscriptionHandlerKt.shouldShowExpiredScreen(launcher, App.getInstance().getInsensitiveKeyValueRepository()));

        // an expired trial: each time, until its promo was shown
        expiredScreenType("TRIAL");
        assertTrue(ExpiredSubscriptionHandlerKt.shouldShowExpiredScreen(launcher, App.getInstance().getInsensitiveKeyValueRepository()));
        // The shadow records the started intent; its component must be the trial-expired activity.
        assertEquals(TermiusTrialExpiredActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        App.getInstance().getInsensitiveKeyValueRepository().edit().putBoolean("IS_TRIAL_PROMO_SHOWED", true).apply();
        assertFalse(ExpiredSubscriptionHandlerKt.shouldShowExpiredScreen(launcher, App.getInstance().getInsensitiveKeyValueRepository()));
    }
}
