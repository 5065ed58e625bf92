/*
 * Exposes in-app notifications to the UI as LiveData. The constructor gets the notifications
 * interactor through a lazy provider, maps its stream of notification events through
 * NotificationFilter, and keeps the mapped LiveData for observers, so each event becomes a new
 * list holding only its active notifications.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class InAppNotificationRouterViewModel extends ViewModel {

    /**
     * NONE mode adds no locking, so the first access must come from one thread; the constructor
     * makes that first access at once.
     */
    private final Lazy notificationsInteractorLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            NotificationsInteractorProvider.INSTANCE);

    private final LiveData<List<InAppNotification>> notifications;

    public InAppNotificationRouterViewModel() {
        // Transformations.map runs the filter only while the result has active observers, and on
        // each event from the interactor's source.
        LiveData notificationsLiveData = Transformations.map(getNotificationsInteractor().getNotificationEvents(),
                new NotificationFilter()::apply);
        this.notifications = notificationsLiveData;
    }

    /**
     * @return live list of the filtered notifications
     */
    public final LiveData<List<InAppNotification>> getNotifications() {
        return notifications;
    }

    private NotificationsInteractor getNotificationsInteractor() {
        return (NotificationsInteractor) notificationsInteractorLazy.getValue();
    }
}
