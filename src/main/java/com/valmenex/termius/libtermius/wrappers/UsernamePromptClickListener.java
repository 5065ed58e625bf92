/*
 * Click handler that hands the clicked view and the stored button listener to
 * KeyboardInteractiveRequestViewManager.onButtonClick, with no other state.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class UsernamePromptClickListener implements View.OnClickListener {
    public final KeyboardInteractiveRequestActivity.ButtonClickListener listener;

    public UsernamePromptClickListener(KeyboardInteractiveRequestActivity.ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        KeyboardInteractiveRequestViewManager.onButtonClick(listener, view);
    }
}
