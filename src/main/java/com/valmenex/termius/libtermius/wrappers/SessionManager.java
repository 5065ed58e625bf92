package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.models.ActiveConnection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one session manager: it holds the session storage (absent until the app has
 * started) and ends every session on request.
 */
public final class SessionManager {

    private static SessionManager sInstance;

    public SessionStorageService mSessionStorageService;

    private final Context mContext;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private SessionManager(Context context) {
        mContext = context;
        if (context != null) {
            mSessionStorageService = new SessionStorageService(context);
        }
    }

    public static synchronized SessionManager getInstance() {
        Context context = TermiusApplication.getTermiusAppContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new SessionManager(context);
        }
        return sInstance;
    }

    public ActiveConnection getActiveConnection(int sessionId) {
        SessionStorageService service = mSessionStorageService;
        return service == null ? null : service.mActiveConnections.get(sessionId);
    }

    /** Disconnects every exec and terminal session, off the caller's thread. */
    public void disconnectAllSessions() {
        SessionStorageService service = mSessionStorageService;
        if (service != null) {
            mExecutor.execute(new SessionStorageRunnable(service));
        }
    }
}
