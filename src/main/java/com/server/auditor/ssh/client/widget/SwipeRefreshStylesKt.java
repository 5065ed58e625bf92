/*
 * Colors a SwipeRefreshLayout from the current theme: two spinner colors and the spinner
 * background, each resolved from a theme attribute to a resource id.
 */
package com.server.auditor.ssh.client.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.pincode.pattern.utils.ThemeAttrUtils;

public final class SwipeRefreshStylesKt {
    public static final void applySwipeRefreshColors(SwipeRefreshLayout layout) {
        // Resolving through the layout's own context picks up any theme applied to that view.
        layout.setColorSchemeResources(
                ThemeAttrUtils.resolveResourceId(layout.getContext(), R.attr.swipe_refresh_color_1),
                ThemeAttrUtils.resolveResourceId(layout.getContext(), R.attr.swipe_refresh_color_2)
        );
        layout.setProgressBackgroundColorSchemeResource(
                ThemeAttrUtils.resolveResourceId(
                        layout.getContext(),
                        R.attr.swipe_refresh_background_color
                )
        );
    }
}
