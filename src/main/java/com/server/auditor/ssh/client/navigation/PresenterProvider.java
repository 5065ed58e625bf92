/*
 * Supplies the ForcedActionsStore from AppComponent. A single shared instance serves as a lazy
 * initializer in InAppNotificationRouterActivity.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.app.AppComponent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterProvider extends Lambda<ForcedActionsStore> implements Function0<ForcedActionsStore> {
    public static final PresenterProvider INSTANCE = new PresenterProvider();

    PresenterProvider() {
        super(0);
    }

    @Override
    public final ForcedActionsStore invoke() {
        return AppComponent.Companion.getForcedActionsStore();
    }
}
