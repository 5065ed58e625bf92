/*
 * A bell icon view that inflates NotificationBellLayoutBinding at construction and swaps its image
 * according to the type string given to setBellType. Each icon is a theme attribute resolved
 * against the context's current theme rather than a fixed drawable, so the chosen image follows
 * whichever theme is applied. getBinding guards every access to the inflated children.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.binding.NotificationBellLayoutBinding;

public final class NotificationBellView extends ConstraintLayout {

    private NotificationBellLayoutBinding binding;

    public NotificationBellView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationBellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationBellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = NotificationBellLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private NotificationBellLayoutBinding getBinding() {
        if (binding != null) {
            return binding;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * "medium" and "critical" each pick their own icon. Any other value, including null, falls
     * back to the plain bell. Every path makes this view visible.
     */
    public final void setBellType(String bellType) {
        // equals is called on the literal, so a null bellType fails both checks without throwing
        // and reaches the plain-bell branch.
        if ("medium".equals(bellType)) {
            TypedValue outValue = new TypedValue();
            // Because resolveRefs is true, references are followed, so outValue.resourceId ends up
            // holding the drawable resource that the theme attribute points to.
            getContext().getTheme().resolveAttribute(R.attr.notifications_bell_medium_icon, outValue, true);
            getBinding().notificationBell.setImageResource(outValue.resourceId);
            setVisibility(VISIBLE);
            // Returning here keeps the plain-bell code below from overwriting the icon just set.
            return;
        }
        if ("critical".equals(bellType)) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.notifications_bell_critical_icon, outValue, true);
            getBinding().notificationBell.setImageResource(outValue.resourceId);
            setVisibility(VISIBLE);
            return;
        }
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.notifications_bell_icon, outValue, true);
        getBinding().notificationBell.setImageResource(outValue.resourceId);
        setVisibility(VISIBLE);
    }
}
