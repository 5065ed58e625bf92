/*
 * Touch listener that passes each event, with the stored Function1 callback and edit text, to
 * HostSelection.onRightDrawableTouch; its return value becomes onTouch's result, and true tells
 * Android the event is consumed.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public final class HostSelectionTouchListener implements View.OnTouchListener {
    public final kotlin.jvm.functions.Function1 callback;
    public final AppCompatEditText editText;

    public HostSelectionTouchListener(kotlin.jvm.functions.Function1 function, AppCompatEditText appCompatEditText) {
        this.callback = function;
        this.editText = appCompatEditText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return HostSelection.onRightDrawableTouch(this.callback, this.editText, view, motionEvent);
    }
}
