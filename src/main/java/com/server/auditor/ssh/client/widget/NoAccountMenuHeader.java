/*
 * A menu header that inflates NoAccountMenuHeaderBinding into itself at construction and then only
 * forwards calls to two children. The notification bell gets its click listener, visibility and
 * type string, and a spacer gets its height. Every public method reaches these children through
 * getBinding.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.binding.NoAccountMenuHeaderBinding;

public final class NoAccountMenuHeader extends ConstraintLayout {

    private NoAccountMenuHeaderBinding binding;

    public NoAccountMenuHeader(@NonNull Context context) {
        this(context, null);
    }

    public NoAccountMenuHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoAccountMenuHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = NoAccountMenuHeaderBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * The constructor assigns binding, so in normal use this check passes; if binding were null,
     * every public method would throw IllegalStateException instead of a NullPointerException.
     */
    private NoAccountMenuHeaderBinding getBinding() {
        if (binding != null) {
            return binding;
        } else {
            throw new IllegalStateException();
        }
    }

    public final void setOnBellClickListener(OnClickListener listener) {
        getBinding().notificationBell.setOnClickListener(listener);
    }

    public final void hideBell() {
        View notificationBell = getBinding().notificationBell;
        // Gone rather than invisible, so the bell also gives up its layout space.
        notificationBell.setVisibility(View.GONE);
    }

    public final void showBell() {
        View notificationBell = getBinding().notificationBell;
        notificationBell.setVisibility(View.VISIBLE);
    }

    public final void setBellType(String dotType) {
        // The type string is handed on unchanged, and the bell's own setBellType decides which
        // icon it means.
        getBinding().notificationBell.setBellType(dotType);
    }

    public final void setHeight(int height) {
        // The value is in pixels, as layout params expect, and the shared params object is changed
        // in place.
        getBinding().spacer.getLayoutParams().height = height;
    }
}
