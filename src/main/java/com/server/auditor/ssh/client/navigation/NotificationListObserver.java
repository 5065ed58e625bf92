package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Raw Observer: each emitted value is cast to List unchecked, so an emission that is not a list
 * throws ClassCastException.
 */
public final class NotificationListObserver implements Observer {
    public final InAppNotificationRouterActivity activity;

    public NotificationListObserver(InAppNotificationRouterActivity inAppNotificationRouterActivity) {
        this.activity = inAppNotificationRouterActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        InAppNotificationRouterActivity.onMessagesChanged(this.activity, (List) obj);
    }
}
