/*
 * Singleton Kotlin no-argument function that returns the app-wide notifications interactor from
 * AppComponent; as a lazy initializer, the lookup waits for first access.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.app.AppComponent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotificationsInteractorProvider extends Lambda<NotificationsInteractor>
        implements Function0<NotificationsInteractor> {

    public static final NotificationsInteractorProvider INSTANCE =
            new NotificationsInteractorProvider();

    @Override
    public final NotificationsInteractor invoke() {
        return AppComponent.Companion.getNotificationsInteractor();
    }

    NotificationsInteractorProvider() {
        // Arity 0 passed to the Kotlin Lambda base matches the Function0 contract.
        super(0);
    }
}
