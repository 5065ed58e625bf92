package com.server.auditor.ssh.client.navigation.chainhosts;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChainHostEditor.onBackClicked for the held
 * editor.
 */
public final class ChainHostMenuClickListener implements View.OnClickListener {
    public final ChainHostEditor editor;

    public ChainHostMenuClickListener(ChainHostEditor chainHostEditor) {
        this.editor = chainHostEditor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onBackClicked(view);
    }
}
