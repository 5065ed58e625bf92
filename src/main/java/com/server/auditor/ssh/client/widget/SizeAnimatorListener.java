/*
 * Forwards each frame update of a ValueAnimator to the static
 * NotificationDotDrawable.updateRadius, along with the drawable given at construction.
 */
package com.server.auditor.ssh.client.widget;

import android.animation.ValueAnimator;

public final class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NotificationDotDrawable owner;

    public SizeAnimatorListener(NotificationDotDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        NotificationDotDrawable.updateRadius(owner, animator);
    }
}
