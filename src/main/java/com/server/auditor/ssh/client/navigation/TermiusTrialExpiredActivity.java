/*
 * Full-screen activity for the plan choice, shown when a trial expires or a plan choice is
 * requested. A static flag marks the screen as shown. The companion's open methods refuse to start
 * it while the flag is set or while the application suppresses plan choice; otherwise they set the
 * flag before starting the activity, and onDestroy clears it. The two open paths differ only in
 * the show_basic_plan extra and the analytics source they send.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;

public final class TermiusTrialExpiredActivity extends TransparentStatusBarActivity {
    @NonNull
    public static final TrialExpiredCompanion companion = new TrialExpiredCompanion();
    /**
     * Process-wide, so it blocks a second launch from any caller until the activity is destroyed.
     */
    private static boolean trialExpiredShown = false;

    public static final boolean getTrialExpiredShown() {
        return trialExpiredShown;
    }

    public static final void setTrialExpiredShown(boolean value) {
        trialExpiredShown = value;
    }

    private final void lockPortraitOnPhone() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, on devices whose isTablet resource is
        // false.
        lockPortraitOnPhone();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.expired_subscription_fragment_container);
    }

    @Override
    protected void onDestroy() {
        // Clearing both flags lets the screen be opened again later.
        TermiusApplication.setTrialExpiredScreenVisible(false);
        trialExpiredShown = false;
        super.onDestroy();
    }

    public static final class TrialExpiredCompanion {
        private TrialExpiredCompanion() {
        }

        public final boolean isTrialExpired() {
            return TermiusTrialExpiredActivity.getTrialExpiredShown();
        }

        public final void setShown(boolean value) {
            setTrialExpiredShown(value);
        }

        public final void openTrialExpiredScreen(@NonNull Context context) {
            if (isTrialExpired()
                    || TermiusApplication.isChoosePlanSuppressed()) {
                return;
            }

            // Marked as shown before the start request, so a repeated call before the activity is
            // created returns early.
            setShown(true);
            Intent activityIntent = new Intent(context, TermiusTrialExpiredActivity.class);
            activityIntent.putExtra("show_basic_plan", true);
            context.startActivity(activityIntent);

            AnalyticsTracker.getInstance()
                    .sendChoosePlanOpened(AnalyticsEvent.ChoosePlanSource.TRIAL_EXPIRED);
        }

        public final void openChoosePlanScreen(@NonNull Context context, @NonNull AnalyticsEvent.ChoosePlanSource choosePlanSource) {
            if (isTrialExpired()
                    || TermiusApplication.isChoosePlanSuppressed()) {
                return;
            }
            setShown(true);
            Intent activityIntent = new Intent(context, TermiusTrialExpiredActivity.class);
            // Set to false here, while openTrialExpiredScreen passes true; the caller's source is
            // reported instead of TRIAL_EXPIRED.
            activityIntent.putExtra("show_basic_plan", false);
            context.startActivity(activityIntent);

            AnalyticsTracker.getInstance()
                    .sendChoosePlanOpened(choosePlanSource);
        }
    }

}
