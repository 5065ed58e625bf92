/*
 * Forwards each click to KeyboardInteractiveRequestViewManager.onButtonClick. It passes along the
 * button listener fixed at construction and the view that received the click.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class FingerprintPromptClickListener implements View.OnClickListener {
    public final KeyboardInteractiveRequestActivity.ButtonClickListener listener;

    public FingerprintPromptClickListener(KeyboardInteractiveRequestActivity.ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        KeyboardInteractiveRequestViewManager.onButtonClick(listener, view);
    }
}
