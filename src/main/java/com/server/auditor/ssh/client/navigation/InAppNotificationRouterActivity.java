/*
 * Serves as a base activity that forwards in-app notifications to a router. In onCreate it gets
 * InAppNotificationRouterViewModel and observes its notification list, and each change is passed
 * item by item to an InAppMessageRouter. The router and the ForcedActionsStore are both created
 * lazily on first use, and creating the router also forces the store. Subclasses can change the
 * router by overriding createInAppMessageRouter.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.support.AnalyticsAdapter;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class InAppNotificationRouterActivity extends AppCompatActivity {
    private InAppNotificationRouterViewModel notificationsPresenter;
    private final Lazy router;
    private final Lazy forcedActionsStore;

    public InAppNotificationRouterActivity() {
        super();
        // NONE mode does no locking, so each value must be first requested from one thread only.
        forcedActionsStore = LazyKt.lazy(LazyThreadSafetyMode.NONE,
                PresenterProvider.INSTANCE);
        // RouterProvider is an inner class so its invoke can call createInAppMessageRouter on this
        // activity.
        router = LazyKt.lazy(LazyThreadSafetyMode.NONE, new RouterProvider());
    }

    private InAppMessageRouter getRouter() {
        return (InAppMessageRouter) this.router.getValue();
    }

    private ForcedActionsStore getForcedActionsStore() {
        return (ForcedActionsStore) forcedActionsStore.getValue();
    }

    // Hands every received in-app message to the router.
    private static void routeMessages(InAppNotificationRouterActivity activity, List list) {
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            // Every element must be an InAppNotification, or the cast throws ClassCastException.
            InAppNotification message = (InAppNotification) iterator.next();
            activity.getRouter().routeInAppMessage(message);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.notificationsPresenter = new ViewModelProvider(this).get(InAppNotificationRouterViewModel.class);
        // Observing with this activity as owner ties delivery to its lifecycle.
        notificationsPresenter.getNotifications().observe(this, new com.server.auditor.ssh.client.navigation.NotificationListObserver(this));
    }

    public InAppMessageRouter createInAppMessageRouter() {
        // Runs once, on the first getRouter call, and calling getForcedActionsStore here also
        // resolves the store's lazy value.
        return new InAppMessageRouter(this, new AnalyticsAdapter(AnalyticsTracker.getInstance()), this.getForcedActionsStore());
    }

    public static void onMessagesChanged(InAppNotificationRouterActivity activity, List list) {
        routeMessages(activity, list);
    }

    private final class NotificationListObserver implements Observer<List> {

        @Override
        public void onChanged(List messages) {
            onMessagesChanged(InAppNotificationRouterActivity.this, messages);
        }
    }

    final class RouterProvider extends Lambda<InAppMessageRouter> implements Function0<InAppMessageRouter> {

        RouterProvider() {
            // An arity of 0 matches Function0.
            super(0);
        }

        @Override
        public final InAppMessageRouter invoke() {
            return InAppNotificationRouterActivity.this.createInAppMessageRouter();
        }
    }
}
