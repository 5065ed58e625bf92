package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan

object SpannableTextUtils {
    /** Makes the first occurrence of target clickable; text without it is left as it is. */
    @JvmStatic
    fun applyClickableSpan(text: SpannableStringBuilder, target: String, span: ClickableSpan) {
        val start = text.indexOf(target)
        if (start >= 0) {
            text.setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Applies the span (bold, colour) to the first occurrence of target; text without it is left as it is. */
    @JvmStatic
    fun applySpan(text: SpannableStringBuilder, target: String, span: Any) {
        val start = text.indexOf(target)
        if (start >= 0) {
            text.setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
