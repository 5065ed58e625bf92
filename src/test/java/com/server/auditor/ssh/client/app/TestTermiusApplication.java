package com.server.auditor.ssh.client.app;

/**
 * The app under the tests (Robolectric takes Test + the manifest's application class): the welcome
 * carousel counts as seen, so the launcher opens on its drawer; a test of the first start clears it.
 */
public class TestTermiusApplication extends TermiusApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        App.getInstance().setWelcomeShown(true);
    }
}
