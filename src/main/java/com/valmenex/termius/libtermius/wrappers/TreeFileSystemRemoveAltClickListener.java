/*
 * Stateless click handler shared through INSTANCE, since the private constructor blocks outside
 * instantiation. Each click passes the view to
 * TreeFileSystemSessionTransport$remove$1.onRemoveAltClick.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class TreeFileSystemRemoveAltClickListener implements View.OnClickListener {
    public static final TreeFileSystemRemoveAltClickListener INSTANCE = new TreeFileSystemRemoveAltClickListener();

    private TreeFileSystemRemoveAltClickListener() {
    }

    @Override
    public final void onClick(View view) {
        TreeFileSystemSessionTransport$remove$1.onRemoveAltClick(view);
    }
}
