/*
 * Keeps at most one open prompt per session id and starts KeyboardInteractiveRequestActivity to
 * show it. Each show or prompt method builds a Prompt of one Kind, stores it under the session,
 * then posts an activity start to the main thread; the activity reads the prompt back by the
 * session id in its intent. When the user answers, the activity calls answered; dismiss drops the
 * prompt and finishes the session's activity. Callers need not be on the main thread, so the map
 * is concurrent and all activity work is posted.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a connection's progress and questions in KeyboardInteractiveRequestActivity, one prompt
 * per session at a time; the answer goes to the prompt's button listeners.
 */
public class InfoActivityController {

    public enum Kind { PROGRESS, ERROR_LOGS, USERNAME, FINGERPRINT, KEYBOARD_INTERACTIVE, CONNECTION_TYPE }

    /**
     * Immutable description of one prompt; the view manager reads it once to build the screen, and
     * negative and positive are the listeners of its two buttons.
     */
    public static final class Prompt {
        public final Kind kind;
        public final String title;
        public final String message;
        /**
         * Hints of the text fields, one field per entry; an empty array shows no fields and the
         * answers array is then empty.
         */
        public final String[] inputs;
        /** Per input, whether its answer may show; null: all may. */
        public final boolean[] echo;
        public final KeyboardInteractiveRequestActivity.ButtonClickListener negative;
        public final KeyboardInteractiveRequestActivity.ButtonClickListener positive;

        Prompt(Kind kind, String title, String message, String[] inputs,
               KeyboardInteractiveRequestActivity.ButtonClickListener negative,
               KeyboardInteractiveRequestActivity.ButtonClickListener positive) {
            this(kind, title, message, inputs, null, negative, positive);
        }

        Prompt(Kind kind, String title, String message, String[] inputs, boolean[] echo,
               KeyboardInteractiveRequestActivity.ButtonClickListener negative,
               KeyboardInteractiveRequestActivity.ButtonClickListener positive) {
            this.kind = kind;
            this.title = title;
            this.message = message;
            this.inputs = inputs;
            this.echo = echo;
            this.negative = negative;
            this.positive = positive;
        }
    }

    private final Context mContext;
    /**
     * Activity starts and finishes are posted here so they run on the main thread whatever thread
     * calls in.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Session id to its latest prompt; a newer prompt for the same session replaces the older one.
     */
    private final Map<Integer, Prompt> mPrompts = new ConcurrentHashMap<>();

    public InfoActivityController(Context context) {
        mContext = context;
    }

    public Prompt getPrompt(int sessionId) {
        return mPrompts.get(sessionId);
    }

    public void showProgress(int sessionId, String host, KeyboardInteractiveRequestActivity.ButtonClickListener cancel) {
        // Progress has no positive listener, so the view manager hides that button and only cancel
        // shows; the host is the title.
        show(sessionId, new Prompt(Kind.PROGRESS, host, null, new String[0], cancel, null));
    }

    public void showErrorLogs(int sessionId, String logs, KeyboardInteractiveRequestActivity.ButtonClickListener close,
                              KeyboardInteractiveRequestActivity.ButtonClickListener retry) {
        // The log text becomes the message; close is the negative button and retry the positive
        // one.
        show(sessionId, new Prompt(Kind.ERROR_LOGS, null, logs, new String[0], close, retry));
    }

    public void promptUsername(int sessionId, KeyboardInteractiveRequestActivity.ButtonClickListener cancel,
                               KeyboardInteractiveRequestActivity.ButtonClickListener ok) {
        // One field whose hint is the username string, so the answer array holds exactly one
        // entry.
        show(sessionId, new Prompt(Kind.USERNAME, null, null, new String[]{mContext.getString(com.server.auditor.ssh.client.R.string.prompt_username)}, cancel, ok));
    }

    public void promptRequestFingerprint(int sessionId, String host, String fingerprint,
                                         KeyboardInteractiveRequestActivity.ButtonClickListener cancel,
                                         KeyboardInteractiveRequestActivity.ButtonClickListener accept) {
        show(sessionId, new Prompt(Kind.FINGERPRINT, host, fingerprint, new String[0], cancel, accept));
    }

    public void promptKeyboardInteractive(int sessionId, String name, String instruction, String[] prompts, boolean[] echo,
                                          KeyboardInteractiveRequestActivity.ButtonClickListener cancel,
                                          KeyboardInteractiveRequestActivity.ButtonClickListener answer) {
        show(sessionId, new Prompt(Kind.KEYBOARD_INTERACTIVE, name, instruction, prompts, echo, cancel, answer));
    }

    public void promptConnectionType(int sessionId, KeyboardInteractiveRequestActivity.ButtonClickListener ssh,
                                     KeyboardInteractiveRequestActivity.ButtonClickListener telnet) {
        // Telnet is passed as negative and SSH as positive, which the view manager labels to
        // match; back does nothing on this kind.
        show(sessionId, new Prompt(Kind.CONNECTION_TYPE, null, null, new String[0], telnet, ssh));
    }

    /** The prompt was answered: it is dropped unless a newer one has taken its place. */
    void answered(int sessionId, Prompt prompt) {
        // The two-argument remove deletes only while the stored value equals this prompt; Prompt
        // keeps Object equality, so a newer prompt for the session survives.
        mPrompts.remove(sessionId, prompt);
    }

    /** Closes the session's prompt, if one is open. */
    public void dismiss(int sessionId) {
        // Removed before finishing is posted, so an activity started meanwhile finds no prompt in
        // onCreate and finishes itself.
        mPrompts.remove(sessionId);
        mMainHandler.post(() -> KeyboardInteractiveRequestActivity.finishSession(sessionId));
    }

    private void show(int sessionId, Prompt prompt) {
        // Stored before the start is posted, so the activity's onCreate always finds the prompt it
        // was started for.
        mPrompts.put(sessionId, prompt);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity; a second
        // start for the same session finishes the earlier activity in its onCreate.
        mMainHandler.post(() -> mContext.startActivity(new Intent(mContext, KeyboardInteractiveRequestActivity.class)
                .putExtra(KeyboardInteractiveRequestActivity.EXTRA_SESSION_ID, sessionId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
