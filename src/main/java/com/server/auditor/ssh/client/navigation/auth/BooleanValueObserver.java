/*
 * An androidx lifecycle Observer that hands each new value to
 * Registration.dispatchTrialSetupResult, along with the Registration and NavBackStackEntry fixed
 * at construction.
 */
package com.server.auditor.ssh.client.navigation.auth;

import androidx.lifecycle.Observer;
import androidx.navigation.NavBackStackEntry;

public final class BooleanValueObserver implements Observer {
    public final Registration registration;
    public final NavBackStackEntry navBackStackEntry;

    public BooleanValueObserver(Registration registration, NavBackStackEntry navBackStackEntry) {
        this.registration = registration;
        this.navBackStackEntry = navBackStackEntry;
    }

    @Override
    public final void onChanged(Object it) {
        // The raw Observer delivers an Object, which is cast to Boolean here. A value of any other
        // type throws ClassCastException, and null passes through as null.
        Registration.dispatchTrialSetupResult(this.registration, this.navBackStackEntry, (Boolean) it);
    }
}
