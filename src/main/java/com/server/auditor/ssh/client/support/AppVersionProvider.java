/*
 * Returns the current app version string, which AppVersionUtils reads from the application context
 * held by TermiusApplication.
 */
package com.server.auditor.ssh.client.support;

import com.server.auditor.ssh.client.app.TermiusApplication;

public final class AppVersionProvider {

    public final String getAppVersion() {
        return com.server.auditor.ssh.client.utils.AppVersionUtils.getCurrentAppVersion(TermiusApplication.getTermiusAppContext());
    }
}
