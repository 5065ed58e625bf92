/*
 * Click listener that passes each click, with the fragment given at construction, to the static
 * SecondaryFragment.onViewClicked.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class SecondaryFragmentClickListener implements View.OnClickListener {
    public final SecondaryFragment fragment;

    public SecondaryFragmentClickListener(SecondaryFragment secondaryFragment) {
        this.fragment = secondaryFragment;
    }

    @Override
    public final void onClick(View view) {
        SecondaryFragment.onViewClicked(this.fragment, view);
    }
}
