package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

import com.server.auditor.ssh.client.widget.NotificationDotDrawable;

public final class TextValueObserver implements Observer {
    public final NotificationDotDrawable widget;

    public TextValueObserver(NotificationDotDrawable widget) {
        this.widget = widget;
    }

    @Override
    public final void onChanged(Object o) {
        // Values must be String or null; any other type throws ClassCastException.
        this.widget.setSeverity((String) o);
    }
}
