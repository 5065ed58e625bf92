/*
 * Forwards AndroidX window-inset callbacks to NavHeaderController. Below Android R the constructor
 * installs it on the parent header view, and it passes every inset dispatch to
 * NavHeaderController.applyInsets.
 */
package com.server.auditor.ssh.client.navheader;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class NavInsetsListener implements OnApplyWindowInsetsListener {
    public final NavHeaderController controller;

    public NavInsetsListener(NavHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The controller returns the insets it received, so they are passed on unconsumed.
        return NavHeaderController.applyInsets(controller, view, insets);
    }
}
