/*
 * Stateless click handler shared through INSTANCE, since the private constructor blocks outside
 * instantiation. Each click passes the view to
 * TreeFileSystemSessionTransport$remove$1.onRemoveClick.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.view.View;

public final class TreeFileSystemRemoveClickListener implements View.OnClickListener {
    public static final TreeFileSystemRemoveClickListener INSTANCE = new TreeFileSystemRemoveClickListener();

    private TreeFileSystemRemoveClickListener() {
    }

    @Override
    public final void onClick(View view) {
        TreeFileSystemSessionTransport$remove$1.onRemoveClick(view);
    }
}
