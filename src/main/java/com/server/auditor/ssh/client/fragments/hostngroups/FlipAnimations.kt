/*
 * Builds 300 ms half-turn animations for a view: the rotation runs from 0 to 90 degrees, jumps to
 * -90 at half time, then returns to 0. The view is edge-on at the jump, so switching the shown
 * side there hides the change, and the new side ends facing forward rather than mirrored. The
 * rotation centre's x is read on every frame.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Half turns of a [SwivelCheckView] around its vertical axis; at half way the listener is told
 * which side to show.
 */
object FlipAnimations {
    fun createFlipToBackAnimation(centerX: () -> Float, onSide: (DisplaySide) -> Unit): Animation =
        flip(centerX, onSide, DisplaySide.BACK)

    fun createFlipToFrontAnimation(centerX: () -> Float, onSide: (DisplaySide) -> Unit): Animation =
        flip(centerX, onSide, DisplaySide.FRONT)

    private fun flip(centerX: () -> Float, onSide: (DisplaySide) -> Unit, side: DisplaySide) =
        object : Animation() {
            private val camera = Camera()

            init {
                duration = 300
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // For example, at time 0.25 the view turns 45 degrees; at 0.75 it is 135 - 180 =
                // -45 degrees.
                var degrees = 180f * interpolatedTime
                if (interpolatedTime >= 0.5f) {
                    degrees -= 180f
                    // Called on every frame of the second half, not once, so the listener must
                    // accept repeated calls with the same side.
                    onSide(side)
                }
                val x = centerX()
                // save and restore keep each frame's rotation from adding to the next.
                camera.save()
                camera.rotateY(degrees)
                camera.getMatrix(t.matrix)
                camera.restore()
                // Moving the centre to the origin before the rotation and back after it makes the
                // view turn about its own vertical centre line.
                t.matrix.preTranslate(-x, 0f)
                t.matrix.postTranslate(x, 0f)
            }
        }
}
