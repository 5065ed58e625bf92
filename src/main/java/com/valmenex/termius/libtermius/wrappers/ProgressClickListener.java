/*
 * Adapts View.OnClickListener to KeyboardInteractiveRequestViewManager.onButtonClick. It hands
 * over the button listener stored at construction along with the clicked view.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class ProgressClickListener implements View.OnClickListener {
    public final KeyboardInteractiveRequestActivity.ButtonClickListener listener;

    public ProgressClickListener(KeyboardInteractiveRequestActivity.ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        KeyboardInteractiveRequestViewManager.onButtonClick(listener, view);
    }
}
