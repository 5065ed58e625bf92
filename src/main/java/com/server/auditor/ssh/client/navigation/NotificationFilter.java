package com.server.auditor.ssh.client.navigation;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Collection;

public final class NotificationFilter<I, O> implements Function {

    // Keeps only the notifications whose flag is set
    @Override
    public final Object apply(Object event) {
        // Expects a NotificationEvent holding InAppNotification items. Any other type throws
        // ClassCastException.
        Iterable notifications = ((NotificationEvent) event).getNotifications();
        // Always a fresh list, empty when nothing is active. The event's own list is left
        // unchanged.
        Collection filtered = new ArrayList<>();
        for (Object notification : notifications) {
            if (((InAppNotification) notification).isActive()) {
                filtered.add(notification);
            }
        }
        return filtered;
    }
}
