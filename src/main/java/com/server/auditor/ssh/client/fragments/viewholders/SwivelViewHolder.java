/*
 * Row holder for rows whose selection is shown by a SwivelCheckView. The constructor wires the
 * check control to report check taps. It wires the clickable layout to record the press point,
 * report taps, and report long presses together with that point. Each report hands
 * HostListCallbacks a small callback bound to itemView, and applying a state through any of these
 * callbacks looks up swivel_check again and sets it. bind lets the subclass fill the row, then
 * sets the control through the two-argument setChecked with false as the second argument.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.fragments.hostngroups.SwivelCheckView;

public abstract class SwivelViewHolder<T> extends BaseViewHolder<T> {
    public SwivelViewHolder(View itemView, HostListCallbacks onItemInteractListener) {
        super(itemView);

        // The layout must contain both swivel_check and clickable_layout, or the listener setup
        // throws NullPointerException.
        SwivelCheckView checker = itemView.findViewById(R.id.swivel_check);
        checker.setOnClickListener(new SwivelCheckClickListener(this, onItemInteractListener, itemView));

        View view = itemView.findViewById(R.id.clickable_layout);

        // There is one Point per holder, shared by the touch and long-click listeners, so a long
        // press sees the coordinates of the latest press-down on the clickable layout.
        final Point touchPoint = new Point(0, 0);

        view.setOnTouchListener(new TouchPointListener(touchPoint));
        view.setOnClickListener(new SwivelClickListener(this, onItemInteractListener, itemView));
        view.setOnLongClickListener(new SwivelLongClickListener(this, onItemInteractListener, touchPoint, itemView));
    }

    /**
     * Reports a tap on the check control; it is skipped when the holder has no adapter position.
     */
    private static final void handleCheckClick(SwivelViewHolder holder, HostListCallbacks listener, View itemView, View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemCheckClick(position, new SwivelCheckClickCheckedCallback(itemView));
        }
    }

    // Stores the press position for the long-click handler; the event is never consumed.
    private static final boolean recordTouchPoint(Point touchPoint, View v, MotionEvent e) {
        // Only ACTION_DOWN updates the point, so moving during the press does not change it. The
        // float coordinates are truncated: a press at x 12.7, y 40.2 stores (12, 40).
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set((int) e.getX(), (int) e.getY());
        }
        return false;
    }

    private static final void handleItemClick(SwivelViewHolder holder, HostListCallbacks listener, View itemView, View v) {
        int position = holder.getAdapterPosition();
        // A negative value from getAdapterPosition() means there is no position to report, so the tap is dropped.
        if (position >= 0) {
            listener.onItemClick(position, new SwivelClickCheckedCallback(itemView));
        }
    }

    /**
     * Returns true only when the position is valid and onItemLongClick returns true; otherwise the
     * press is left unconsumed. touchPoint is the shared object, so it holds whatever the last
     * press-down stored.
     */
    private static final boolean handleItemLongClick(SwivelViewHolder holder, HostListCallbacks listener, Point touchPoint, View itemView, View v) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION &&
                listener.onItemLongClick(position, touchPoint, new SwivelLongClickCheckedCallback(itemView));
    }

    /**
     * The three apply methods act the same way. Each finds swivel_check again from itemView and
     * calls setChecked(checked), so the gesture that started the change does not affect the
     * result, and the length or duration is unused.
     */
    private static final void applyCheckClickChecked(View itemView, boolean checked, long length) {
        ((SwivelCheckView) itemView.findViewById(R.id.swivel_check)).setChecked(checked);
    }

    private static final void applyClickChecked(View itemView, boolean checked, long duration) {
        ((SwivelCheckView) itemView.findViewById(R.id.swivel_check)).setChecked(checked);
    }

    private static final void applyLongClickChecked(View itemView, boolean checked, long duration) {
        ((SwivelCheckView) itemView.findViewById(R.id.swivel_check)).setChecked(checked);
    }

    /**
     * Subclass hook that fills the row from item; bind calls it before setting the check control.
     */
    protected abstract void bindItem(final T item, boolean checked);

    /**
     * bindItem runs first, then the control is set through setChecked(checked, false), the
     * two-argument form that the gesture callbacks do not use.
     */
    @Override
    public void bind(final T item, boolean checked) {
        bindItem(item, checked);
        ((SwivelCheckView)itemView.findViewById(R.id.swivel_check))
                .setChecked(checked, false);
    }

    /**
     * The public static dispatch methods let the listener and callback classes reach the private
     * handlers; each only forwards its arguments.
     */
    public static boolean dispatchTouch(Point touchPoint, View v, MotionEvent e) {
        return recordTouchPoint(touchPoint, v, e);
    }

    public static void dispatchItemClick(SwivelViewHolder holder, HostListCallbacks listener, View itemView, View v) {
        handleItemClick(holder, listener, itemView, v);
    }

    public static void dispatchLongClickChecked(View itemView, boolean checked, long duration) {
        applyLongClickChecked(itemView, checked, duration);
    }

    public static void dispatchClickChecked(View itemView, boolean checked, long duration) {
        applyClickChecked(itemView, checked, duration);
    }

    public static void dispatchCheckClickChecked(View itemView, boolean checked, long length) {
        applyCheckClickChecked(itemView, checked, length);
    }

    public static boolean dispatchLongClick(SwivelViewHolder holder, HostListCallbacks listener, Point touchPoint, View itemView, View v) {
        return handleItemLongClick(holder, listener, touchPoint, itemView, v);
    }

    public static void dispatchCheckClick(SwivelViewHolder holder, HostListCallbacks listener, View itemView, View v) {
        handleCheckClick(holder, listener, itemView, v);
    }
}
