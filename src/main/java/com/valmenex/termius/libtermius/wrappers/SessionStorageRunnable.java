/*
 * Runnable that, when run, calls runTask on the SessionStorageService instance supplied to its
 * constructor.
 */
package com.valmenex.termius.libtermius.wrappers;

public final class SessionStorageRunnable implements Runnable {
    public final SessionStorageService storage;

    public SessionStorageRunnable(SessionStorageService storage) {
        this.storage = storage;
    }

    @Override
    public final void run() {
        storage.runTask();
    }
}
