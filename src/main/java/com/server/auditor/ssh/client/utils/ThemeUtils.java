package com.server.auditor.ssh.client.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The colour that the context's theme sets for the attribute. */
    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
