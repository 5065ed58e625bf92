/*
 * Stateless click handler shared through INSTANCE, since the private constructor blocks outside
 * instantiation. Each click passes the view to
 * PrivateFileSystemSessionTransport$remove$1.onRemoveClick.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class PrivateFileSystemRemoveClickListener implements View.OnClickListener {
    public static final PrivateFileSystemRemoveClickListener INSTANCE = new PrivateFileSystemRemoveClickListener();

    private PrivateFileSystemRemoveClickListener() {
    }

    @Override
    public final void onClick(View view) {
        PrivateFileSystemSessionTransport$remove$1.onRemoveClick(view);
    }
}
