package com.valmenex.termius.libtermius.wrappers;

import android.app.Activity;
import android.os.Bundle;

import com.server.auditor.ssh.client.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the open prompt of one connection (progress, error logs with retry, username, host key,
 * keyboard-interactive questions) and hands the user's answer to it.
 */
public class KeyboardInteractiveRequestActivity extends Activity {

    public static final String EXTRA_SESSION_ID = "session_id";

    /** True while a prompt is on screen; other in-app messages wait meanwhile. */
    public static boolean sIsOpened = false;

    private static final Map<Integer, KeyboardInteractiveRequestActivity> sOpened = new HashMap<>();

    private static int sStartedCount = 0;

    public interface ButtonClickListener {
        /** answers holds the texts typed into the prompt's fields, in order. */
        void onClick(String[] answers);
    }

    private int mSessionId;
    private InfoActivityController mController;
    private InfoActivityController.Prompt mPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_interactive_request);
        mSessionId = getIntent().getIntExtra(EXTRA_SESSION_ID, -1);
        SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
        mController = service == null ? null : service.mInfoActivityController;
        mPrompt = mController == null ? null : mController.getPrompt(mSessionId);
        if (mPrompt == null) {
            finish();
            return;
        }
        KeyboardInteractiveRequestActivity previous = sOpened.put(mSessionId, this);
        if (previous != null) {
            previous.finish();
        }
        new KeyboardInteractiveRequestViewManager(this).show(mPrompt);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sIsOpened = ++sStartedCount > 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        sIsOpened = --sStartedCount > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sOpened.remove(mSessionId, this);
    }

    /** Back answers as the prompt's cancel does; the connection-type question has none (its buttons are the types). */
    @Override
    public void onBackPressed() {
        answer(mPrompt.kind == InfoActivityController.Kind.CONNECTION_TYPE ? null : mPrompt.negative, new String[0]);
    }

    void answer(ButtonClickListener listener, String[] answers) {
        mController.answered(mSessionId, mPrompt);
        finish();
        if (listener != null) {
            listener.onClick(answers);
        }
    }

    static void finishSession(int sessionId) {
        KeyboardInteractiveRequestActivity activity = sOpened.remove(sessionId);
        if (activity != null) {
            activity.finish();
        }
    }
}
