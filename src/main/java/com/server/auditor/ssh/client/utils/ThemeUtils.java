package com.server.auditor.ssh.client.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;

import com.server.auditor.ssh.client.R;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** Sets the activity's theme by the app's theme id: 1 is the dark theme, any other the light one. */
    public static void applyTheme(Activity activity, int themeId) {
        activity.setTheme(themeId == 1 ? R.style.AppTheme_Dark : R.style.AppTheme);
    }

    /** The colour that the context's theme sets for the attribute. */
    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /** Tints the menu's icons white for a dark bar (light) or dark grey for a light one. */
    public static void tintMenuIcons(Menu menu, boolean light) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setTint(light ? Color.WHITE : Color.DKGRAY);
            }
        }
    }
}
