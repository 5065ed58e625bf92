/*
 * Checked state lives in a private flag, while the shown flipper child follows DisplaySide. The
 * animated setters update the flag at once and start a flip animation built from the half-width
 * provider and the side listener; the non-animated overload switches the child directly.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.Checkable
import android.widget.ViewFlipper
import com.server.auditor.ssh.client.R

/**
 * Checkable [ViewFlipper] that shows its front side when unchecked and its back side when checked,
 * switching between them with a flip animation unless told otherwise.
 */
class SwivelCheckView(
    context: Context,
    attrs: AttributeSet
) : ViewFlipper(
    context,
    attrs
), Checkable {

    /**
     * Read at call time, so the current width is used; e.g. a 200-pixel-wide view gives 100.
     */
    private val widthProvider = { width * 0.5f }

    private val sideListener: (DisplaySide) -> Unit = { setDisplaySide(it) }

    private val toBackAnimation: Animation = FlipAnimations.createFlipToBackAnimation(widthProvider, sideListener)
    private val toFrontAnimation: Animation = FlipAnimations.createFlipToFrontAnimation(widthProvider, sideListener)

    private var checked: Boolean = false

    /**
     * Skips the assignment when that side's child is already shown.
     */
    private fun setDisplaySide(side: DisplaySide) {
        if (this.displayedChild != side.viewFlipperChildIndex) {
            this.displayedChild = side.viewFlipperChildIndex
        }
    }

    override fun isChecked(): Boolean = checked

    fun setChecked(
        checked: Boolean,
        animate: Boolean = true
    ) {
        // Animated calls defer to the override, which ignores an unchanged state; the direct path
        // sets the side and the flag regardless.
        if (animate) {
            setChecked(checked)
        } else {
            setDisplaySide(
                if (checked) {
                    DisplaySide.BACK
                } else {
                    DisplaySide.FRONT
                }
            )
            this.checked = checked
        }
    }

    override fun toggle() = setChecked(!checked)

    /**
     * The flag changes before the animation starts, so isChecked reports the new state during the
     * flip.
     */
    override fun setChecked(checked: Boolean) {
        if (checked == this.checked) {
            return
        }
        if (checked) {
            this.checked = true
            this.startAnimation(toBackAnimation)
        } else {
            this.checked = false
            this.startAnimation(toFrontAnimation)
        }
    }

    init {
        View.inflate(context, R.layout.merge_swivel_check, this)
    }

}
