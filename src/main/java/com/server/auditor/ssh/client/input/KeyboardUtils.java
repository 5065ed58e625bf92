/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package com.server.auditor.ssh.client.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so a keyboard that is already showing may be hidden instead.
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a view attached to a window, since its token names that window.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
