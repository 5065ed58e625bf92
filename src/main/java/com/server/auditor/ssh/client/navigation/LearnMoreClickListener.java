/*
 * Click listener that passes each click, with the fragment given at construction, to
 * MultikeyUnavailableInfoFragment.InitViewLambda.onLearnMoreClick.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class LearnMoreClickListener implements View.OnClickListener {
    public final MultikeyUnavailableInfoFragment fragment;

    public LearnMoreClickListener(MultikeyUnavailableInfoFragment multikeyUnavailableInfoFragment) {
        this.fragment = multikeyUnavailableInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        MultikeyUnavailableInfoFragment.InitViewLambda.onLearnMoreClick(this.fragment, view);
    }
}
