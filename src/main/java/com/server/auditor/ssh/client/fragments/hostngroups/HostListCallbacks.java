package com.server.auditor.ssh.client.fragments.hostngroups;

import android.graphics.Point;

/**
 * What a host or group row reports: a tap, a tap on its check area, and a long press with the
 * point where the press began (null when the row does not track it).
 */
public interface HostListCallbacks {
    void onItemClick(int position, HostItemModel model);

    boolean onItemCheckClick(int position, HostItemModel model);

    boolean onItemLongClick(int position, Point point, HostItemModel model);
}
