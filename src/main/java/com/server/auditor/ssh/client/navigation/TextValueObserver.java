/*
 * Observer of String values that passes each new value to the held NotificationDotDrawable as its
 * severity.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

import com.server.auditor.ssh.client.widget.NotificationDotDrawable;

public final class TextValueObserver implements Observer<String> {
    public final NotificationDotDrawable widget;

    public TextValueObserver(NotificationDotDrawable widget) {
        this.widget = widget;
    }

    @Override
    public final void onChanged(String severity) {
        this.widget.setSeverity(severity);
    }
}
