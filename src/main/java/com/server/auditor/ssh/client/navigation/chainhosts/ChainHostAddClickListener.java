package com.server.auditor.ssh.client.navigation.chainhosts;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChainHostEditor.onPreviousClick (add a host) for the held
 * editor.
 */
public final class ChainHostAddClickListener implements View.OnClickListener {
    public final ChainHostEditor editor;

    public ChainHostAddClickListener(ChainHostEditor chainHostEditor) {
        this.editor = chainHostEditor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onPreviousClick(view);
    }
}
