/*
 * Turns a NotificationEvent into a new list of only its active notifications, in their original
 * order; it is the mapping function behind the notification LiveData.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.List;

public final class NotificationFilter implements Function<NotificationEvent, List<InAppNotification>> {

    // Keeps only the notifications whose flag is set
    @Override
    public final List<InAppNotification> apply(NotificationEvent event) {
        // An event with an empty list gives an empty result, never null, and the event's own list
        // is left unchanged.
        List<InAppNotification> notifications = event.getNotifications();
        List<InAppNotification> filtered = new ArrayList<>();
        for (InAppNotification notification : notifications) {
            if (notification.isActive()) {
                filtered.add(notification);
            }
        }
        return filtered;
    }
}
