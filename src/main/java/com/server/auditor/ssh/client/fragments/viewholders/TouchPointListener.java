/*
 * Touch listener for a swivel row's clickable layout. It forwards each event to
 * SwivelViewHolder.dispatchTouch, which writes press-down coordinates into the shared Point and
 * always returns false, so no event is consumed.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public final class TouchPointListener implements View.OnTouchListener {
    public final Point touchPoint;

    public TouchPointListener(Point touchPoint) {
        this.touchPoint = touchPoint;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return SwivelViewHolder.dispatchTouch(touchPoint, view, event);
    }
}
