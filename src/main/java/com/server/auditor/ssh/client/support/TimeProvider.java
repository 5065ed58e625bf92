/*
 * Returns the system wall-clock time in milliseconds, in an instance that callers can inject.
 */
package com.server.auditor.ssh.client.support;

public final class TimeProvider {

    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
