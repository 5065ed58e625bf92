/*
 * Hosts the credentials-sharing navigation graph under a toolbar. onCreate locks phones to
 * portrait before the base onCreate runs. It then sets the layout, starts the graph with the
 * launch intent's extras as its arguments, and installs the toolbar as the support action bar.
 * Fragments in the graph can change the title or remove the back arrow through the public toolbar
 * methods. The toolbar's up arrow goes through the normal back handling.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.utils.ThemeUtils;
import com.server.auditor.ssh.client.utils.ToolbarUtils;

public final class CredentialsSharingActivity extends TransparentStatusBarActivity {

    /**
     * Shared static helper. Its private constructor means this is the only instance.
     */
    public static final Factory factory = new Factory();
    private NavController navController;

    public static final class Factory {
        private Factory() {
        }

        public final boolean isCredentialsSharingFeature(String sharingMode) {
            // The literal is the receiver, so a null mode simply returns false.
            return "credentials_sharing".equals(sharingMode);
        }
    }

    private final void setupToolbar() {
        // The icon tint comes from the theme's toolbarElementColor attribute, so it follows the
        // current theme.
        ToolbarUtils.setIconTint((Toolbar) findViewById(R.id.toolbar), ThemeUtils.resolveColorAttr(this, R.attr.toolbarElementColor));
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(getString(R.string.credentials_sharing_share_toolbar_title));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_float_dark));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    private final void lockPortraitOnPhone() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            // 1 is the portrait value of the requested-orientation constants. Tablets keep
            // whatever orientation the system gives them.
            setRequestedOrientation(1);
        }
    }

    public final void clearNavigationIcon() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(null);
    }

    public final void setToolbarTitle(String titleText) {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(titleText);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        lockPortraitOnPhone();
        super.onCreate(bundle);
        setContentView(R.layout.activity_credentials_sharing);
        NavController controller = Navigation.findNavController(this, R.id.main_content);
        this.navController = controller;
        // The intent extras become the graph's start arguments, so the first destination can read
        // the values the launcher passed.
        controller.setGraph(R.xml.credentials_sharing, extras);
        setupToolbar();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the back button, and returning true reports the event as
        // handled.
        onBackPressed();
        return true;
    }
}
