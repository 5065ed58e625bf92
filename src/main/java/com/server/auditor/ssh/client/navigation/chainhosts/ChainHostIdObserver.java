/*
 * Because this is a typed Observer<Long>, no cast is needed. A null id from the observed source
 * would reach onHostIdReceived unchanged.
 */
package com.server.auditor.ssh.client.navigation.chainhosts;

import androidx.lifecycle.Observer;

/**
 * Observer that hands each host id to ChainHostEditor.onHostIdReceived.
 */
public final class ChainHostIdObserver implements Observer<Long> {
    public final ChainHostEditor editor;

    public ChainHostIdObserver(ChainHostEditor chainHostEditor) {
        this.editor = chainHostEditor;
    }

    @Override
    public final void onChanged(Long hostId) {
        this.editor.onHostIdReceived(hostId);
    }
}
