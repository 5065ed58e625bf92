/*
 * Lifecycle Observer for a list of in-app notifications. On each change, it hands the new list and
 * its owning activity to the static InAppNotificationRouterActivity.onMessagesChanged.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

import java.util.List;

public final class NotificationListObserver implements Observer<List<InAppNotification>> {
    public final InAppNotificationRouterActivity activity;

    public NotificationListObserver(InAppNotificationRouterActivity inAppNotificationRouterActivity) {
        this.activity = inAppNotificationRouterActivity;
    }

    @Override
    public final void onChanged(List<InAppNotification> notifications) {
        InAppNotificationRouterActivity.onMessagesChanged(this.activity, notifications);
    }
}
