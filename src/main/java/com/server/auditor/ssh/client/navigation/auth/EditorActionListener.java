/*
 * Forwards keyboard editor actions to Registration.dispatchEditorAction and returns its boolean,
 * which under the TextView contract tells the framework whether the action was consumed.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Registration registration;

    public EditorActionListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Under the Android contract, keyEvent may be null when the action comes from an input
        // method rather than a key press.
        return Registration.dispatchEditorAction(this.registration, textView, actionId, keyEvent);
    }
}
