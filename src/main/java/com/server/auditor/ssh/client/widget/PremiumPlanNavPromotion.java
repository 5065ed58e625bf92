/*
 * A FrameLayout that inflates PremiumPlanNavigationPromotionBinding into itself at construction
 * and exposes a single operation, setting the text of its text child. getBinding throws
 * IllegalStateException if the binding were ever null.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.server.auditor.ssh.client.binding.PremiumPlanNavigationPromotionBinding;

public final class PremiumPlanNavPromotion extends FrameLayout {

    private PremiumPlanNavigationPromotionBinding binding;

    public PremiumPlanNavPromotion(@NonNull Context context) {
        this(context, null);
    }

    public PremiumPlanNavPromotion(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumPlanNavPromotion(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PremiumPlanNavigationPromotionBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private PremiumPlanNavigationPromotionBinding getBinding() {
        if (binding != null) {
            return binding;
        } else {
            throw new IllegalStateException();
        }
    }

    public final void setText(CharSequence charSequence) {
        // SPANNABLE stores the text as a Spannable, so styling spans in the given CharSequence
        // survive and can be changed later without setting the text again.
        getBinding().text.setText(charSequence, TextView.BufferType.SPANNABLE);
    }
}
