package com.server.auditor.ssh.client.navigation.chainhosts;

import androidx.lifecycle.Observer;

/**
 * Observer that casts each value to Long, with null passing through, before calling
 * ChainHostEditor.onHostIdReceived.
 */
public final class ChainHostIdObserver implements Observer {
    public final ChainHostEditor editor;

    public ChainHostIdObserver(ChainHostEditor chainHostEditor) {
        this.editor = chainHostEditor;
    }

    @Override
    public final void onChanged(Object it) {
        this.editor.onHostIdReceived((Long) it);
    }
}
