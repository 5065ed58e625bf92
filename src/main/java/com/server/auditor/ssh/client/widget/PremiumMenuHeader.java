/*
 * A premium-account menu header that inflates PremiumMenuHeaderBinding into itself at construction
 * and forwards calls to its children. The notification bell gets its click listener, visibility
 * and type string, a spacer gets its height, and two text views get the account email and the plan
 * title. Every public method reaches these children through getBinding.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.binding.PremiumMenuHeaderBinding;

public final class PremiumMenuHeader extends ConstraintLayout {

    private PremiumMenuHeaderBinding binding;

    public PremiumMenuHeader(@NonNull Context context) {
        this(context, null);
    }

    public PremiumMenuHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumMenuHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PremiumMenuHeaderBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private PremiumMenuHeaderBinding getBinding() {
        // The constructor assigns binding, so in normal use this passes; a null binding makes
        // every public method throw IllegalStateException.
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
        getBinding().notificationBell.setBellType(dotType);
    }

    public final void setHeight(int height) {
        // The value is in pixels, as layout params expect, and the shared params object is changed
        // in place.
        getBinding().spacer.getLayoutParams().height = height;
    }

    public final void setEmail(String email) {
        // The email is shown in the child called username.
        getBinding().username.setText(email);
    }

    /** The account's plan, in the view named title. */
    public final void setTitle(int title) {
        // The int is passed to setText as a string resource id, not as a number to display.
        getBinding().title.setText(title);
    }
}
