/*
 * Row holder for rows that switch between an icon and a checker view, with a flip animation
 * between the two. The constructor looks up the row's views and, only when the layout holds the
 * flip-animation area, wires a check tap, an item tap and a long press. Each event resolves the
 * adapter position and hands HostListCallbacks a FlipAnimationCallback bound to the icon and
 * checker views. When the callbacks later apply a state, startFlipAnimation runs the flip and
 * stores the flag. bind lets the subclass fill the row, then stores the flag and shows exactly one
 * of icon or checker with no animation.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.utils.animation.FlipAnimation;

public abstract class CheckableViewHolder<T> extends BaseViewHolder<T> {

    private TextView headerText;
    private TextView footerText;
    private ImageView iconImage;
    private View progressView;
    private View checkerView;
    /**
     * Last flip built by animateFlip; setCheckedState cancels it when the row is unchecked.
     */
    private FlipAnimation flipAnimation;
    private boolean checked;

    public CheckableViewHolder(View itemView, HostListCallbacks callbacks) {
        super(itemView);
        setHeaderText((TextView) itemView.findViewById(R.id.header_text));
        setFooterText((TextView) itemView.findViewById(R.id.footer_text));
        setIconImage((ImageView) itemView.findViewById(R.id.icon_image));
        setCheckerView(itemView.findViewById(R.id.checkerImage));
        progressView = itemView.findViewById(R.id.gridProgressView);

        // The flip-animation area is optional, and without it no listeners are attached. A layout
        // that has it must also have clickable_layout, or the listener setup throws
        // NullPointerException.
        if (itemView.findViewById(R.id.checkLayoutFlipAnimation) != null) {
            itemView.findViewById(R.id.checkLayoutFlipAnimation).setOnClickListener(new CheckLayoutClickListener(this, callbacks));
            View clickableLayout = itemView.findViewById(R.id.clickable_layout);
            clickableLayout.setOnClickListener(new ActionClickListener(this, callbacks));
            clickableLayout.setOnLongClickListener(new CheckLayoutLongClickListener(this, callbacks));
        }
    }

    /**
     * The new animation is stored before setCheckedState runs, so when checked is false,
     * cancelFlip is called on this new animation. The flip is started on first's parent, so first
     * must already sit in a ViewGroup.
     */
    private void animateFlip(View first, View second, boolean checked, long length) {
        flipAnimation = new FlipAnimation(first, second);
        flipAnimation.setDuration(length);
        setCheckedState(checked);
        ((ViewGroup) first.getParent()).startAnimation(flipAnimation);
    }

    /**
     * Drops the tap when callbacks is null or the holder has no adapter position (NO_POSITION).
     */
    private void notifyCheck(HostListCallbacks callbacks, View itemView) {
        int position = getAdapterPosition();
        if (callbacks != null && position != RecyclerView.NO_POSITION) {
            callbacks.onItemCheckClick(position, createFlipCallback(getIconImage(), getCheckerView()));
        }
    }

    private void notifyAction(HostListCallbacks callbacks, View itemView) {
        int position = getAdapterPosition();
        // position >= 0 rejects the same case as a NO_POSITION test, since getAdapterPosition
        // returns either -1 or a valid index. The position is then read a second time for the
        // call.
        if (callbacks != null && position >= 0) {
            callbacks.onItemClick(getAdapterPosition(), createFlipCallback(getIconImage(), getCheckerView()));
        }
    }

    /**
     * Returns true only when callbacks exist, the position is valid and onItemLongClick returns
     * true. Short-circuit evaluation skips onItemLongClick otherwise, and no touch point is passed
     * (null).
     */
    private boolean notifyLongAction(HostListCallbacks callbacks, View itemView) {
        int position = getAdapterPosition();
        return callbacks != null && position != RecyclerView.NO_POSITION &&
                callbacks.onItemLongClick(position, null, createFlipCallback(getIconImage(), getCheckerView()));
    }

    @Override
    public final void bind(final T item, boolean checked) {
        bindItem(item, checked);
        // Storing the flag first means an unchecked bind cancels any flip left over from a
        // previous item this recycled holder showed.
        setCheckedState(checked);
        // Checked hides the icon with GONE, so it takes no space, and shows the checker; unchecked
        // does the reverse. No animation runs here.
        if (checked) {
            getIconImage().setVisibility(View.GONE);
            getCheckerView().setVisibility(View.VISIBLE);
        } else {
            getIconImage().setVisibility(View.VISIBLE);
            getCheckerView().setVisibility(View.GONE);
        }
    }

    /**
     * Subclass hook that fills the row's texts and image from item. It runs before the checked
     * state is applied.
     */
    protected abstract void bindItem(final T item, boolean checked);

    /**
     * Builds a new callback for each event, bound to the two views the flip should run between.
     */
    HostItemModel createFlipCallback(View first, View second) {
        return new FlipAnimationCallback(this, first, second);
    }

    public View getCheckerView() {
        return checkerView;
    }

    public TextView getFooterText() {
        return footerText;
    }

    public TextView getHeaderText() {
        return headerText;
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public View getProgressView() {
        return progressView;
    }

    /**
     * Unchecking cancels the stored flip, if any, before the flag is stored. Checking leaves any
     * running flip alone.
     */
    public void setCheckedState(boolean checked) {
        if (!checked && flipAnimation != null) {
            flipAnimation.cancelFlip();
        }
        this.checked = checked;
    }

    public void setCheckerView(View checkerView) {
        this.checkerView = checkerView;
    }

    public void setFooterText(TextView footerText) {
        this.footerText = footerText;
    }

    public void setHeaderText(TextView headerText) {
        this.headerText = headerText;
    }

    public void setIconImage(ImageView iconImage) {
        this.iconImage = iconImage;
    }

    /**
     * Called by FlipAnimationCallback. length becomes the animation's duration, which Android's
     * Animation.setDuration takes in milliseconds.
     */
    public void startFlipAnimation(View firstView, View secondView, boolean checked, long length) {
        animateFlip(firstView, secondView, checked, length);
    }

    public void onCheckClick(HostListCallbacks listener, View view) {
        notifyCheck(listener, view);
    }

    public void onActionClick(HostListCallbacks listener, View view) {
        notifyAction(listener, view);
    }

    public boolean onLongAction(HostListCallbacks listener, View view) {
        return notifyLongAction(listener, view);
    }
}
