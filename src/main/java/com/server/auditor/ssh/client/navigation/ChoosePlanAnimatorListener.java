/*
 * Animator update listener that, on every frame the ValueAnimator reports, calls
 * ChoosePlanFragment.onAnimatorUpdate with the fragment captured at construction and the animator.
 */
package com.server.auditor.ssh.client.navigation;

import android.animation.ValueAnimator;

public final class ChoosePlanAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChoosePlanFragment fragment;

    public ChoosePlanAnimatorListener(ChoosePlanFragment choosePlanFragment) {
        this.fragment = choosePlanFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ChoosePlanFragment.onAnimatorUpdate(this.fragment, valueAnimator);
    }
}
