package com.server.auditor.ssh.client.navheader;

import android.view.View;

import p.g.n.g0;
import p.g.n.r_2;

/**
 * Forwards each inset dispatch to the controller; registered only below API 30 by
 * NavHeaderController.
 */
public final class NavInsetsListener implements r_2 {
    public final NavHeaderController controller;

    public NavInsetsListener(NavHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public final g0 onApplyWindowInsets(View view, g0 insets) {
        return NavHeaderController.applyInsets(controller, view, insets);
    }
}
