/*
 * Bridges Android click events to KeyboardInteractiveRequestViewManager.onButtonClick. It pairs
 * the button listener given at construction with whichever view was clicked.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class ErrorLogsRetryClickListener implements View.OnClickListener {
    public final KeyboardInteractiveRequestActivity.ButtonClickListener listener;

    public ErrorLogsRetryClickListener(KeyboardInteractiveRequestActivity.ButtonClickListener listener1) {
        listener = listener1;
    }

    @Override
    public final void onClick(View view) {
        KeyboardInteractiveRequestViewManager.onButtonClick(listener, view);
    }
}
