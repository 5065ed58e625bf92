/*
 * Tints a toolbar's navigation and overflow icons in one colour, and skips either icon when it is
 * absent.
 */
package com.server.auditor.ssh.client.utils;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    /** Tints the toolbar's navigation and overflow icons. */
    public static void setIconTint(Toolbar toolbar, int color) {
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate() keeps the tint off other drawables that share this icon's state.
            navigationIcon.mutate().setTint(color);
        }
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setTint(color);
        }
    }
}
