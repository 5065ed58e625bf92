/*
 * Screen that shows the update fragment and cannot be left with Back. It locks phones to portrait,
 * applies the theme, inflates the navigation host layout, makes the update fragment the graph's
 * start destination and navigates to it.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.utils.ThemeUtils;

public final class UpdateInfoActivity extends TransparentStatusBarActivity {

    private final void lockPortraitOnPhone() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        lockPortraitOnPhone();
        // Applied before the parent's onCreate, which applies getStatusBarTheme again.
        ThemeUtils.applyTheme(this, App.getInstance().getThemeId());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_info);

        NavController navController = Navigation.findNavController(this,
                R.id.main_content);

        NavGraph navGraph = navController.getGraph();
        navGraph.setStartDestination(R.id.updateTheAppFragment);
        // Changing the start destination of an already loaded graph does not switch the shown
        // fragment, so it is navigated to explicitly.
        navController.navigate(R.id.updateTheAppFragment);
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }


}
