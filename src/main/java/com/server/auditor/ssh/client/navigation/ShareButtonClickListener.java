/*
 * Click listener that passes each click, with the fragment given at construction, to
 * MultikeyInfoFragment.InitViewLambda.onShareButtonClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ShareButtonClickListener implements View.OnClickListener {
    public final MultikeyInfoFragment fragment;

    public ShareButtonClickListener(MultikeyInfoFragment multikeyInfoFragment) {
        this.fragment = multikeyInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        MultikeyInfoFragment.InitViewLambda.onShareButtonClick(this.fragment, view);
    }
}
