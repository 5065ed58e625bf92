/*
 * A ConstraintLayout whose content comes entirely from the narrow_cropped_circle_gradient layout,
 * which is inflated into it at construction; it adds no behaviour of its own.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

public final class NarrowCroppedCircleGradientView extends ConstraintLayout {

    public NarrowCroppedCircleGradientView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so creation from code and
        // from XML inflate the layout exactly once.
        this(context, null);
    }

    public NarrowCroppedCircleGradientView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NarrowCroppedCircleGradientView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.narrow_cropped_circle_gradient, this);
    }

}
