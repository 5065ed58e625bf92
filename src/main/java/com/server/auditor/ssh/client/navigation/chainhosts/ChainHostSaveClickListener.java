package com.server.auditor.ssh.client.navigation.chainhosts;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChainHostEditor.onDoneClicked for the held
 * editor.
 */
public final class ChainHostSaveClickListener implements View.OnClickListener {
    public final ChainHostEditor editor;

    public ChainHostSaveClickListener(ChainHostEditor chainHostEditor) {
        this.editor = chainHostEditor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onDoneClicked(view);
    }
}
