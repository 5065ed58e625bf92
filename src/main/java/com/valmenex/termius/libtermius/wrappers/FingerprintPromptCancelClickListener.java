/*
 * Click handler that sends the clicked view and the stored button listener to
 * KeyboardInteractiveRequestViewManager.onButtonClick. It keeps no other state and does no other
 * work.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class FingerprintPromptCancelClickListener implements View.OnClickListener {
    public final KeyboardInteractiveRequestActivity.ButtonClickListener listener;

    public FingerprintPromptCancelClickListener(KeyboardInteractiveRequestActivity.ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        KeyboardInteractiveRequestViewManager.onButtonClick(listener, view);
    }
}
