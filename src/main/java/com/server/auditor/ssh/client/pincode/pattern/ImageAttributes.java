package com.server.auditor.ssh.client.pincode.pattern;

import android.content.Context;
import android.util.TypedValue;

public final class ImageAttributes {
    private ImageAttributes() {
    }

    /** Theme attributes that name a resource. */
    public static final class ThemeAttrs {
        private ThemeAttrs() {
        }

        /** The id of the resource (a colour, a drawable) that the context's theme sets for the attribute. */
        public static int resolveResourceId(Context context, int attr) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(attr, value, true);
            return value.resourceId;
        }
    }
}
