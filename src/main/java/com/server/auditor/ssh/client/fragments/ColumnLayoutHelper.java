/*
 * Picks a column count from the screen width, installs a GridLayoutManager with it on the
 * RecyclerView, and on each global layout pass hands that manager to the listener. The listener
 * field is read at every pass, so it can be set before or after attach; detach removes the
 * observer.
 */
package com.server.auditor.ssh.client.fragments;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list out as a grid with as many columns as the screen's width holds, and tells a listener
 * each time the grid has been laid out.
 */
public class ColumnLayoutHelper {
    /**
     * A column's width in dp; the one-argument attach scales it by display density, so 300 dp at
     * density 2 gives 600 px.
     */
    private static final int COLUMN_WIDTH_DP = 300;

    public interface LayoutReadyListener {
        void onLayoutReady(GridLayoutManager gridLayoutManager);
    }

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LayoutReadyListener layoutReadyListener;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        if (layoutReadyListener != null) layoutReadyListener.onLayoutReady(layoutManager);
    };

    public void attach(Activity activity, RecyclerView recyclerView) {
        attach(activity, recyclerView, Math.round(COLUMN_WIDTH_DP * activity.getResources().getDisplayMetrics().density));
    }

    /** The same with the column's width in pixels. */
    public void attach(Activity activity, RecyclerView recyclerView, int columnWidthPx) {
        // Integer division floors and max keeps at least one column: 1440 px wide with 600 px
        // columns gives 2, 1080 px gives 1, and a screen narrower than a column still gets 1.
        int columns = Math.max(1, activity.getResources().getDisplayMetrics().widthPixels / columnWidthPx);
        layoutManager = new GridLayoutManager(activity, columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        this.recyclerView = recyclerView;
    }

    public void detach() {
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            recyclerView = null;
        }
    }

    public void setLayoutReadyListener(LayoutReadyListener layoutReadyListener) {
        this.layoutReadyListener = layoutReadyListener;
    }

    /**
     * Null until attach has run.
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
