/*
 * Draws the drawer hamburger/arrow icon with a colored notification dot and a one-shot pulse ring
 * at a fixed offset. setSeverity picks red for "critical", green for "medium" and transparent
 * otherwise, and it starts the pulse only for those two values. draw also paints the dot and ring
 * only for those two values. The companion's update functions store each animator value and
 * invalidate the drawable.
 */
package com.server.auditor.ssh.client.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.LinearInterpolator
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import com.server.auditor.ssh.client.R

class NotificationDotDrawable(
    context: Context
) : DrawerArrowDrawable(context) {

    private val offsetX = context.resources.getDimensionPixelSize(R.dimen.drawer_notification_dot_x_offset)
    private val offsetY = context.resources.getDimensionPixelSize(R.dimen.drawer_notification_dot_y_offset)
    private val dotSize = context.resources.getDimensionPixelSize(R.dimen.drawer_notification_dot_size)
    private val redColor = ContextCompat.getColor(context, R.color.palette_red)
    private val greenColor = ContextCompat.getColor(context, R.color.palette_green)
    private val transparentColor = ContextCompat.getColor(context, android.R.color.transparent)

    private val dotPaint = Paint().apply {
        isAntiAlias = true
    }

    private val pulsePaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * With REVERSE and one repeat, the ring grows from 0 to four times the dot size and shrinks
     * back, so it ends invisible at radius 0.
     */
    private val radiusAnimator = ValueAnimator.ofFloat(0f, 4f * dotSize).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = 1
        addUpdateListener(SizeAnimatorListener(this@NotificationDotDrawable))
    }

    /**
     * Alpha rises to 204 of 255 and falls back to 0 in step with the radius.
     */
    private val alphaAnimator = ValueAnimator.ofInt(0, 204).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = 1
        addUpdateListener(AlphaAnimatorListener(this@NotificationDotDrawable))
    }

    private val animatorSet = AnimatorSet().apply {
        // The set's duration applies to each child pass, so one pulse lasts 800 ms out and 800 ms
        // back.
        duration = 800L
        interpolator = LinearInterpolator()
        playTogether(radiusAnimator, alphaAnimator)
    }

    private var radius = 0f
    private var severity = ""

    companion object {
        @JvmStatic
        fun updateRadius(owner: NotificationDotDrawable, animator: ValueAnimator) {
            owner.radius = animator.animatedValue as Float
            owner.invalidateSelf()
        }

        @JvmStatic
        fun updateAlpha(owner: NotificationDotDrawable, animator: ValueAnimator) {
            owner.pulsePaint.alpha = animator.animatedValue as Int
            owner.invalidateSelf()
        }
    }

    private fun drawPulse(canvas: Canvas) {
        canvas.drawCircle(offsetX.toFloat(), offsetY.toFloat(), radius, pulsePaint)
    }

    private fun drawDot(canvas: Canvas) {
        // The dot fades as the icon turns into an arrow. Progress 0 gives alpha 255, 0.5 gives 127
        // and 1 gives 0.
        dotPaint.alpha = (255 - (255 * progress)).toInt()
        canvas.drawCircle(offsetX.toFloat(), offsetY.toFloat(), dotSize.toFloat(), dotPaint)
    }

    private fun updateColor() {
        val color = when (severity) {
            "critical" -> redColor
            "medium" -> greenColor
            else -> transparentColor
        }
        dotPaint.color = color
        pulsePaint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (severity == "critical" || severity == "medium") {
            drawDot(canvas)
            // The ring is drawn after the dot, so it lies on top of it.
            drawPulse(canvas)
        }
    }

    fun setSeverity(severity: String) {
        this.severity = severity
        updateColor()
        if (severity == "critical" || severity == "medium") {
            animatorSet.start()
        }
        invalidateSelf()
    }
}
