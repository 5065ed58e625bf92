/*
 * Stateless Runnable, reached through the shared INSTANCE, whose run method calls the static
 * SessionHelper.runTask.
 */
package com.valmenex.termius.libtermius.wrappers;

public final class SessionHelperRunnable implements Runnable {
    public static final SessionHelperRunnable INSTANCE = new SessionHelperRunnable();

    private SessionHelperRunnable() {
    }

    @Override
    public final void run() {
        SessionHelper.runTask();
    }
}
