/*
 * Turns a view click into a call to KeyboardInteractiveRequestViewManager.onButtonClick. The call
 * receives the button listener held since construction together with the clicked view.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class ErrorLogsClickListener implements View.OnClickListener {
    public final KeyboardInteractiveRequestActivity.ButtonClickListener listener;

    public ErrorLogsClickListener(KeyboardInteractiveRequestActivity.ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        KeyboardInteractiveRequestViewManager.onButtonClick(listener, view);
    }
}
