/*
 * Follows the purchase path from the drawer for an account whose plan has run out: the logged-in
 * flag, free plan and negative days are set directly on App, the promotion header opens the
 * onboarding paywall, and its full-features row opens the plan pages. Buying the yearly plan must
 * end with a not-completed toast, and the back button must finish the plans screen.
 */
package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoosePlanTest {
    /**
     * Asserts that the next started activity is of the given type and builds it from that intent;
     * a NullPointerException follows if nothing was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void expiredAccountGetsThePlansAndTheStoreAnswersUnpaid() {
        App.getInstance().setLoggedIn(true);
        App.getInstance().setPlanType("free");
        // A negative days count with the free plan is the expired case this test needs.
        App.getInstance().setPlanExpiringDays(-1);
        Activity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        NavigationView navigation = launcher.findViewById(R.id.navigation_view);
        // Clicks each promotion header found among the drawer's headers.
        for (int i = 0; i < navigation.getHeaderCount(); i++) {
            if (navigation.getHeaderView(i) instanceof PremiumPlanNavPromotion) navigation.getHeaderView(i).performClick();
        }
        OnboardingActivity paywall = next(launcher, OnboardingActivity.class);
        // the plan has run out: the full-features row leads to the plans
        paywall.findViewById(R.id.full_features_layout).performClick();
        TermiusTrialExpiredActivity plans = next(paywall, TermiusTrialExpiredActivity.class);
        // Idles the looper so the plan pages and prices are filled in before they are read.
        ShadowLooper.idleMainLooper();

        ViewPager2 pages = plans.findViewById(R.id.view_pager);
        // Three plan pages, a yearly price and a monthly billing footer are expected.
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals("$99.99", ((TextView) plans.findViewById(R.id.yearly_price_button)).getText().toString());
        assertEquals("Billed monthly in USD, per month", ((TextView) plans.findViewById(R.id.bill_monthly_footer)).getText().toString());
        plans.findViewById(R.id.yearly_price_button).performClick();
        ShadowLooper.idleMainLooper();
        // The purchase attempt must end with the not-completed toast rather than a finished
        // purchase.
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());

        plans.findViewById(R.id.back_button).performClick();
        ShadowLooper.idleMainLooper();
        // The back button closes the plans screen.
        assertTrue(plans.isFinishing());
    }
}
