/*
 * Shows a fresh PopupMenu anchored to the given view on each call, using the Context kept from
 * construction.
 */
package com.server.auditor.ssh.client.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/** Shows a menu resource as a popup under a view. */
public class PopupMenuHelper {
    private final Context context;

    public PopupMenuHelper(Context context) {
        this.context = context;
    }

    public void show(int menuRes, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        // The menu resource is inflated before show, so the items exist when the popup appears.
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }
}
