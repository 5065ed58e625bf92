package com.server.auditor.ssh.client.navigation.chainhosts;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChainHostEditor.onNextClick (clear the chain) for the held
 * editor.
 */
public final class ChainHostDeleteClickListener implements View.OnClickListener {
    public final ChainHostEditor editor;

    public ChainHostDeleteClickListener(ChainHostEditor chainHostEditor) {
        this.editor = chainHostEditor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onNextClick(view);
    }
}
