/*
 * Hosts the welcome container layout on a transparent-status-bar base activity. Orientation is set
 * before super.onCreate and setContentView. When the isTablet resource is false the screen is
 * locked to portrait; when it is true, orientation is left unspecified for the system to choose.
 * The status bar theme is overridden with a fixed value that the base class reads.
 */
package com.server.auditor.ssh.client.onboarding;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity;

public final class WelcomeActivity extends TransparentStatusBarActivity {
    private final void applyOrientation() {
        final Resources resources = getResources();
        final boolean isTablet = resources.getBoolean(R.bool.isTablet);
        setRequestedOrientation(
                !isTablet ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity_container);
    }

    @Override
    protected int getStatusBarTheme() {
        return 1;
    }
}
