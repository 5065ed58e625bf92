package com.server.auditor.ssh.client.utils.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a row's icon area around its vertical axis: at half way the first view is hidden and the
 * second shown. After cancelFlip the turn goes the other way and leaves the first view shown.
 */
public class FlipAnimation extends Animation {
    private final View first;
    private final View second;
    private final Camera camera = new Camera();
    private boolean reversed;

    public FlipAnimation(View first, View second) {
        this.first = first;
        this.second = second;
    }

    public void cancelFlip() {
        reversed = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
            first.setVisibility(reversed ? View.VISIBLE : View.GONE);
            second.setVisibility(reversed ? View.GONE : View.VISIBLE);
        }
        View parent = (View) first.getParent();
        float centerX = parent.getWidth() / 2f;
        float centerY = parent.getHeight() / 2f;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
