/*
 * Dispatches lifecycle events to SshNavigationDrawerActivity: on ON_RESUME it calls
 * updateBottomNavigationViewVisibility, and every other event, including the onAny pass, does
 * nothing.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SshNavigationDrawerActivity_LifecycleAdapter implements GeneratedAdapter {
    final SshNavigationDrawerActivity mReceiver;

    SshNavigationDrawerActivity_LifecycleAdapter(SshNavigationDrawerActivity receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger, the call runs only if the logger approves it, so a method already
            // invoked for this event is skipped; without a logger it always runs.
            if (!hasLogger || logger.approveCall("updateBottomNavigationViewVisibility", 1)) {
                this.mReceiver.updateBottomNavigationViewVisibility();
            }
            return;
        }
    }
}
