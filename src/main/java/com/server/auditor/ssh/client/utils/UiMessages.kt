/*
 * Builds Material snackbars whose background colour marks the kind of message: info, error,
 * success or warning. Every builder ends in the private make, which creates the snackbar on the
 * given view and tints it with a colour resolved through the given context. SnackbarMaker only
 * forwards to that path, and turns string resource ids into text first. Each snackbar is returned
 * unshown, so the caller still has to call show().
 */
package com.server.auditor.ssh.client.utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R

/**
 * Snackbars for the app's messages: info ones on the neutral colour, error ones on the error colour.
 */
object UiMessages {
    @JvmStatic
    fun makeInfoSnackbar(context: Context, view: View, message: String, length: Int): Snackbar =
        make(context, view, message, length, R.color.snackbar_info_background)

    @JvmStatic
    fun makeErrorSnackbar(context: Context, view: View, message: String, length: Int): Snackbar =
        make(context, view, message, length, R.color.snackbar_error_background)

    /** The snackbars under the name that most screens call them by; a plain one is an info one. */
    object SnackbarMaker {
        @JvmStatic
        fun make(context: Context, view: View, message: String, length: Int): Snackbar =
            makeInfoSnackbar(context, view, message, length)

        @JvmStatic
        fun makeInfoSnackbar(context: Context, view: View, message: String, length: Int): Snackbar =
            UiMessages.makeInfoSnackbar(context, view, message, length)

        @JvmStatic
        fun makeSuccessSnackbar(context: Context, view: View, message: String, length: Int): Snackbar =
            UiMessages.make(context, view, message, length, R.color.snackbar_success_background)

        @JvmStatic
        fun makeWarningSnackbar(context: Context, view: View, @StringRes message: Int, length: Int): Snackbar =
            UiMessages.make(context, view, context.getString(message), length, R.color.snackbar_warning_background)

        // This differs from the String make only in taking a resource id, which the context turns
        // into text before the info snackbar is built.
        @JvmStatic
        fun make(context: Context, view: View, messageRes: Int, length: Int): Snackbar =
            makeInfoSnackbar(context, view, context.getString(messageRes), length)
    }

    private fun make(context: Context, view: View, message: String, length: Int, @ColorRes color: Int): Snackbar =
        Snackbar.make(view, message, length).setBackgroundTint(ContextCompat.getColor(context, color))
}
