package com.server.auditor.ssh.client.pincode.pattern.utils

import android.content.Context
import android.util.TypedValue

object ThemeAttrUtils {
    /** The resource that the context's theme names for the attribute. */
    @JvmStatic
    fun resolveResourceId(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }
}
