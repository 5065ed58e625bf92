/*
 * Passes each observed notification event to the controller, which uses the event's badge text to
 * show, hide and set the header bells.
 */
package com.server.auditor.ssh.client.navheader;

import androidx.lifecycle.Observer;

import com.server.auditor.ssh.client.navigation.NotificationEvent;

public final class NotificationObserver implements Observer<NotificationEvent> {
    public final NavHeaderController controller;

    public NotificationObserver(NavHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(NotificationEvent event) {
        NavHeaderController.onNotificationChanged(controller, event);
    }
}
