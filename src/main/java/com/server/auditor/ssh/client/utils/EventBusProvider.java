/*
 * Hands out greenrobot's process-wide default EventBus, so every caller shares one bus.
 */
package com.server.auditor.ssh.client.utils;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus. */
public final class EventBusProvider {
    private EventBusProvider() {
    }

    public static EventBus get() {
        return EventBus.getDefault();
    }
}
