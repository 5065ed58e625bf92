/*
 * HostItemModel that CheckableViewHolder builds for each check tap, item tap or long press. When
 * the callbacks apply a checked state, it starts that holder's flip from firstView to secondView
 * with the given duration, and the holder stores the flag.
 */
package com.server.auditor.ssh.client.fragments.viewholders;

import android.view.View;

import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;

public final class FlipAnimationCallback implements HostItemModel {
    public final CheckableViewHolder holder;
    public final View firstView;
    public final View secondView;

    public FlipAnimationCallback(CheckableViewHolder holder, View firstView, View secondView) {
        this.holder = holder;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void applyCheckedState(boolean hasState, long length) {
        holder.startFlipAnimation(firstView, secondView, hasState, length);
    }
}
