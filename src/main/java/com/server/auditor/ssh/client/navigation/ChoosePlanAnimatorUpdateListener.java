/*
 * Forwards each animation frame to the static ChoosePlanFragment.handleAnimationUpdate. It passes
 * the captured fragment and the running ValueAnimator, so the handler gets both the target and the
 * current animation state.
 */
package com.server.auditor.ssh.client.navigation;

import android.animation.ValueAnimator;

public final class ChoosePlanAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChoosePlanFragment fragment;

    public ChoosePlanAnimatorUpdateListener(ChoosePlanFragment choosePlanFragment) {
        this.fragment = choosePlanFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ChoosePlanFragment.handleAnimationUpdate(this.fragment, valueAnimator);
    }
}
