/*
 * Robolectric tests drive the paywall from two entry points: a free, logged-in account tapping the
 * drawer's premium promotion header, and a direct start with no login set. Each test builds the
 * drawer activity and reads the intent it started from its shadow. It checks that the intent names
 * the expected screen, then builds that screen from the same intent, so the screens chain as they
 * would on a device. The first test sets login and plan on the App singleton before the drawer is
 * built. The second sets nothing and expects the create-account path.
 */
package com.server.auditor.ssh.client.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * setup() runs the whole create, start and resume cycle, so any activity the drawer starts
     * while opening is already recorded on its shadow.
     */
    private static Activity launcher() {
        return Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
    }

    /**
     * Takes the oldest not-yet-read intent that 'from' started, fails unless its component is
     * 'type', and builds 'type' with that intent so its extras arrive. getNextStartedActivity
     * consumes the intent, so a second call sees the next one. If nothing was started the intent
     * is null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void freeAccountBuysFromTheDrawersPromoAndTheStoreAnswersUnpaid() {
        // Both values are set before launcher() so that the drawer is created for a free,
        // logged-in account.
        App.getInstance().setLoggedIn(true);
        App.getInstance().setPlanType("free");
        Activity launcher = launcher();
        NavigationView navigation = launcher.findViewById(R.id.navigation_view);
        // The promotion is found by its type among all header views, not by its index; if no
        // header is a PremiumPlanNavPromotion nothing is clicked, and next() then fails on a
        // missing intent.
        for (int i = 0; i < navigation.getHeaderCount(); i++) {
            if (navigation.getHeaderView(i) instanceof PremiumPlanNavPromotion) navigation.getHeaderView(i).performClick();
        }
        OnboardingActivity paywall = next(launcher, OnboardingActivity.class);
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.dark_subscribe_layout).getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.dark_create_account_layout).getVisibility());
        // The price text puts the amount and the period on separate lines, so the comparison needs
        // the exact "\n".
        assertEquals("$99.99\nper year", ((TextView) paywall.findViewById(R.id.yearly_subscription_button)).getText().toString());
        paywall.findViewById(R.id.yearly_subscription_button).performClick();
        // The test expects the purchase to end unpaid: the latest toast reports it and the paywall
        // finishes.
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void loggedOutPaywallOffersAnAccountAndTheFullFeaturesList() {
        Activity launcher = launcher();
        // Starts the paywall directly instead of through the drawer; the number is passed through
        // as given.
        OnboardingActivity.start(launcher, 105);
        OnboardingActivity paywall = next(launcher, OnboardingActivity.class);
        assertEquals("Sync", ((TextView) paywall.findViewById(R.id.onboarding_title)).getText().toString());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.dark_create_account_layout).getVisibility());
        paywall.findViewById(R.id.create_account_button).performClick();
        // The registration screen is checked only by its intent action and is never built.
        assertEquals("registrationFlowAction", shadowOf(paywall).getNextStartedActivity().getAction());

        paywall.findViewById(R.id.full_features_layout).performClick();
        TermiusPremiumFeaturesListActivity features = next(paywall, TermiusPremiumFeaturesListActivity.class);
        // Runs pending main-looper work, so that whatever the features screen posted while opening
        // has run before its list and buttons are checked.
        ShadowLooper.idleMainLooper();
        RecyclerView list = features.findViewById(R.id.features_recycler_view);
        assertEquals(19, list.getAdapter().getItemCount());
        // Without a login the monthly button is expected to be INVISIBLE, which keeps its layout
        // space, rather than GONE.
        assertEquals(View.INVISIBLE, features.findViewById(R.id.monthly_subscription_button).getVisibility());
        features.findViewById(R.id.create_account_button).performClick();
        assertEquals("registrationFlowAction", shadowOf(features).getNextStartedActivity().getAction());
    }
}
