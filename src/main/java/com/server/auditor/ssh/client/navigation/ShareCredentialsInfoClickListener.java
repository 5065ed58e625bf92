/*
 * Click listener that forwards each click to the static
 * ShareCredentialsInfoFragment.InitViewCoroutine.bindShareClick. It supplies the fragment captured
 * at construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.View;

public final class ShareCredentialsInfoClickListener implements View.OnClickListener {
    public final ShareCredentialsInfoFragment fragment;

    public ShareCredentialsInfoClickListener(ShareCredentialsInfoFragment shareCredentialsInfoFragment) {
        this.fragment = shareCredentialsInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        ShareCredentialsInfoFragment.InitViewCoroutine.bindShareClick(this.fragment, view);
    }
}
