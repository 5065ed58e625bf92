/*
 * Stateless click handler shared through INSTANCE, since the private constructor blocks outside
 * instantiation. Each click passes the view to
 * PrivateFileSystemSessionTransport$remove$1.onRemoveAltClick.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class PrivateFileSystemRemoveAltClickListener implements View.OnClickListener {
    public static final PrivateFileSystemRemoveAltClickListener INSTANCE = new PrivateFileSystemRemoveAltClickListener();

    private PrivateFileSystemRemoveAltClickListener() {
    }

    @Override
    public final void onClick(View view) {
        PrivateFileSystemSessionTransport$remove$1.onRemoveAltClick(view);
    }
}
