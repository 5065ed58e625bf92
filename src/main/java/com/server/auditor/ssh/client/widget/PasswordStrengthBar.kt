package com.server.auditor.ssh.client.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.nulabinc.zxcvbn.Strength

/** A bar filled to the zxcvbn score (0 to 4) of the password typed. */
class PasswordStrengthBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    init {
        max = 4
    }

    fun setStrength(strength: Strength) {
        progress = strength.score
    }
}
