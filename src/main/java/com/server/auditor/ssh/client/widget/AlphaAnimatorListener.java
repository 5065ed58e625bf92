/*
 * Forwards each frame update of a ValueAnimator to the static NotificationDotDrawable.updateAlpha,
 * along with the drawable given at construction.
 */
package com.server.auditor.ssh.client.widget;

import android.animation.ValueAnimator;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NotificationDotDrawable owner;

    public AlphaAnimatorListener(NotificationDotDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        NotificationDotDrawable.updateAlpha(owner, animator);
    }
}
